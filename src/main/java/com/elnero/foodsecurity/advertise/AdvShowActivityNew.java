/*
 * Shows a screen with only a title bar and back button, then asks the advert service for a pop-up
 * advert for the stored parent, child, kindergarten and area, and opens AdvDialog with the
 * returned URL when the reply reports success.
 */
package com.elnero.foodsecurity.advertise;

import android.content.SharedPreferences;
import android.view.View;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.activity.BaseActivity;
import com.elnero.foodsecurity.advertise.bean.PopAdvRequest;
import com.elnero.foodsecurity.advertise.bean.PopAdvResponse;
import com.elnero.foodsecurity.advertise.ui.AdvDialog;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

import org.xutils.http.RequestParams;

/**
 * The sale's advert: the advert service's pop-up for this parent, shown in AdvDialog.
 */
public class AdvShowActivityNew extends BaseActivity {

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_adv_show);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.SalePlan);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        SharedPreferences info = getSharedPreferences("myUserInfo", MODE_PRIVATE);
        // Missing preferences fall back to an empty phone or area code and 0 ids; the stored long
        // ids are narrowed to int for the request.
        PopAdvRequest request = new PopAdvRequest(info.getString("phone", ""), (int) info.getLong("studentId", 0),
                (int) info.getLong("kinderId", 0), info.getString("areaCode", ""));
        RequestParams params = new RequestParams(AppConfig.ADVURL + "getpopadv");
        params.addHeader("Content-Type", "application/json");
        // The request object goes out as a JSON body, matching the Content-Type header set above.
        params.setBodyContent(new ObjectHelper().objectToJsonString(request));
        MyHttpUtils.doPost(this, params, PopAdvResponse.class, false, new MyRequestCallBack<PopAdvResponse>() {
            @Override
            public void onSuccess(PopAdvResponse result) {
                // A null Ret, a non-zero ErrCode or a finishing activity shows nothing, which
                // keeps a dialog from opening on a window that is going away.
                if (result.getRet() != null && result.getRet().getErrCode() == 0 && !isFinishing()) {
                    new AdvDialog(AdvShowActivityNew.this, result.getURL()).show();
                }
            }

            // A failed request leaves the screen as it is.
            @Override
            public void onFailure(Throwable ex, String errorMsg) {
            }
        });
    }
}
