/*
 * Turns a numeric result code into a short custom toast: it inflates toast_default_style, picks a
 * localized string for the code in one switch, then shows the view for LENGTH_SHORT, optionally
 * centered. Several codes share one message, and unknown codes show the raw number. Code 800013
 * also clears the saved login flag and opens LoginActivity before the toast appears. Each call
 * builds a new Toast and view, so nothing is kept between calls.
 */
package com.elnero.foodsecurity.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.activity.LoginActivity;

/**
 * 请求结果处理
 */
public class HandleResponseCode {

    /**
     * 根据错误码进行相应的提示
     * @param context 上下文
     * @param code 错误码
     * @param ifCenter 标识是否要把提示居中显示
     */
    public static void onHandle(final Context context, int code, boolean ifCenter) {

        // Locals rather than fields, so repeated calls never reuse a toast; all three are set
        // before the switch fills in the text.
        Toast mToast;
        View layout;
        TextView tv_content;

        //获取toast对象
        mToast = new Toast(context);
        //根据资源id获取View对象
        layout = LayoutInflater.from(context).inflate(R.layout.toast_default_style, null);
        //获取引用
        tv_content = (TextView) layout.findViewById(R.id.toast_content_tv);

        //根据异常码提示不同内容
        switch (code) {
            // Code 0 sets no text, yet the method still continues past the switch and shows the
            // toast, which then displays whatever text the layout's TextView already holds.
            case 0:
                break;

            // 1000 is the only code below 800000 with its own message, taken from the
            // recording-permission string rather than a server one.
            case 1000:
                tv_content.setText(context.getString(R.string.record_voice_permission_denied));
                break;


            case 800002:
                tv_content.setText(context.getString(R.string.server_800002));
                break;

            case 800003:
                tv_content.setText(context.getString(R.string.server_800003));
                break;

            case 800004:
                tv_content.setText(context.getString(R.string.server_800004));
                break;

            case 800005:
                tv_content.setText(context.getString(R.string.server_800005));
                break;

            case 800006:
                tv_content.setText(context.getString(R.string.server_800006));
                break;

            // Stacked labels share one body: 800009 from the server range and 871104 from the sdk
            // range both show sdk_87x_871104.
            case 800009:
            case 871104:
                tv_content.setText(context.getString(R.string.sdk_87x_871104));
                break;

            case 800012:
                tv_content.setText(context.getString(R.string.server_800012));
                break;

            // Braces scope the local variables to this case. The flag is cleared before the
            // activity starts; apply() updates the in-memory preferences at once and writes to
            // disk in the background, so any read of it from this point gets false. Readers must
            // use both the file name and the key, which are each myIsLogin.
            case 800013: { //清除登录状态并跳转到登录页面
                SharedPreferences preferences = context.getSharedPreferences("myIsLogin", Context.MODE_PRIVATE);
                preferences.edit().putBoolean("myIsLogin", false).apply();

                tv_content.setText(context.getString(R.string.server_800013));

                // The intent names LoginActivity explicitly and carries no extras or flags; the
                // toast is still shown after startActivity returns.
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }
            // The break sits outside the block but still ends case 800013.
            break;

            // The shared string is named after the second label, server_802001, not 801001.
            case 801001:
            case 802001:
                tv_content.setText(context.getString(R.string.server_802001));
                break;

            // Four codes across the 801, 802, 898 and 899 ranges map to one message, whose string
            // is named after the first code.
            case 801003:
            case 802002:
            case 898002:
            case 899002:
                tv_content.setText(context.getString(R.string.server_801003));
                break;

            // 801004 and 899004 share server_801004.
            case 801004:
            case 899004:
                tv_content.setText(context.getString(R.string.server_801004));
                break;

            case 803001:
                tv_content.setText(context.getString(R.string.server_803001));
                break;

            case 803002:
                tv_content.setText(context.getString(R.string.server_803002));
                break;

            case 803003:
                tv_content.setText(context.getString(R.string.server_803003));
                break;

            case 803004:
                tv_content.setText(context.getString(R.string.server_803004));
                break;

            case 803005:
                tv_content.setText(context.getString(R.string.server_803005));
                break;

            case 803008:
                tv_content.setText(context.getString(R.string.server_803008));
                break;

            case 808003:
                tv_content.setText(context.getString(R.string.server_808003));
                break;

            case 808004:
                tv_content.setText(context.getString(R.string.server_808004));
                break;

            case 810003:
                tv_content.setText(context.getString(R.string.server_810003));
                break;

            case 810005:
                tv_content.setText(context.getString(R.string.server_810005));
                break;

            case 810007:
                tv_content.setText(context.getString(R.string.server_810007));
                break;

            case 810008:
                tv_content.setText(context.getString(R.string.server_810008));
                break;

            case 810009:
                tv_content.setText(context.getString(R.string.server_810009));
                break;

            case 811003:
                tv_content.setText(context.getString(R.string.server_811003));
                break;

            case 812002:
                tv_content.setText(context.getString(R.string.server_812002));
                break;

            case 818001:
                tv_content.setText(context.getString(R.string.server_818001));
                break;

            case 818002:
                tv_content.setText(context.getString(R.string.server_818002));
                break;

            case 818003:
                tv_content.setText(context.getString(R.string.server_818003));
                break;

            case 818004:
                tv_content.setText(context.getString(R.string.server_818004));
                break;

            // 871102 shares the message named for 871201.
            case 871102:
            case 871201:
                tv_content.setText(context.getString(R.string.sdk_87x_871201));
                break;

            case 871303:
                tv_content.setText(context.getString(R.string.sdk_87x_871303));
                break;

            case 871304:
                tv_content.setText(context.getString(R.string.sdk_87x_871304));
                break;

            case 871305:
                tv_content.setText(context.getString(R.string.sdk_87x_871305));
                break;

            case 871309:
                tv_content.setText(context.getString(R.string.sdk_87x_871309));
                break;

            case 871310:
                tv_content.setText(context.getString(R.string.sdk_87x_871310));
                break;

            case 871311:
                tv_content.setText(context.getString(R.string.sdk_87x_871311));
                break;

            case 871312:
                tv_content.setText(context.getString(R.string.sdk_87x_871312));
                break;

            case 871403:
                tv_content.setText(context.getString(R.string.sdk_87x_871403));
                break;

            case 871404:
                tv_content.setText(context.getString(R.string.sdk_87x_871404));
                break;

            case 871501:
                tv_content.setText(context.getString(R.string.sdk_87x_871501));
                break;

            case 871502:
                tv_content.setText(context.getString(R.string.sdk_87x_871502));
                break;

            case 871503:
                tv_content.setText(context.getString(R.string.sdk_87x_871503));
                break;

            case 871504:
                tv_content.setText(context.getString(R.string.sdk_87x_871504));
                break;

            case 871505:
                tv_content.setText(context.getString(R.string.sdk_87x_871505));
                break;

            case 871506:
                tv_content.setText(context.getString(R.string.sdk_87x_871506));
                break;

            // 898001 reuses the message of its 899 counterpart, sdk_http_899001.
            case 898001:
            case 899001:
                tv_content.setText(context.getString(R.string.sdk_http_899001));
                break;

            case 898005:
                tv_content.setText(context.getString(R.string.sdk_http_898005));
                break;

            case 898006:
                tv_content.setText(context.getString(R.string.sdk_http_898006));
                break;

            case 898008:
                tv_content.setText(context.getString(R.string.sdk_http_898008));
                break;

            case 898009:
                tv_content.setText(context.getString(R.string.sdk_http_898009));
                break;

            case 898010:
                tv_content.setText(context.getString(R.string.sdk_http_898010));
                break;

            case 898030:
                tv_content.setText(context.getString(R.string.sdk_http_898030));
                break;

            // Any code not listed, negative ones included, shows the raw number, e.g. code 123456
            // gives "Response code: 123456"; this text is not localized.
            default:
                tv_content.setText("Response code: " + code);
                break;
        }

        // Without ifCenter the toast keeps the platform's default placement; center gravity uses
        // zero x and y offsets.
        if (ifCenter)
            mToast.setGravity(Gravity.CENTER, 0, 0);
        //设置背景透明度
        layout.getBackground().setAlpha(150);
        // The background alpha was lowered to 150 of 255, about 59% opaque, just before the view
        // is attached; setView replaces the default toast layout.
        mToast.setView(layout);
        // LENGTH_SHORT is the same for every code; show() queues the toast with the system.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
}
