/*
 * Acts as the launch screen and chooses one of two paths from the boolean "first" in the
 * "firstlogin" preferences. On the first run it swaps in a consent layout whose two clickable
 * spans open the user agreement and the privacy policy screens. Agreeing clears the flag and opens
 * MainActivity, while declining kills the process. On later runs a Timer opens MainActivity after
 * three seconds, and onDestroy cancels that timer. Both routes to MainActivity pass formWelcome=1
 * with CLEAR_TOP.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseNoLoginActivity {
    private Timer timer;

    @Override
    protected void initView() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        final SharedPreferences mfirstlogin = getSharedPreferences("firstlogin", MODE_PRIVATE);
        // The flag defaults to true, so a fresh install, or one with cleared app data, shows the
        // consent screen.
        boolean isfirst = mfirstlogin.getBoolean("first", true);
        if (isfirst) {
            if (window != null) {
                // window.setContentView replaces the welcome layout set just above, so on the
                // first run only the consent layout is shown.
                window.setContentView(R.layout.hideandagreement);
                final TextView tvContent = (TextView) window.findViewById(R.id.tv_1);
                TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
                TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining ends the process without writing the flag, so the consent
                        // screen returns on the next launch.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SharedPreferences.Editor editor = mfirstlogin.edit();
                        editor.putBoolean("first", false);
                        // commit writes synchronously, so the flag is stored before MainActivity
                        // starts, and later launches take the timer path.
                        editor.commit();
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("formWelcome", 1);
                        startActivity(intent);
                        finish();
                    }
                });
                //        默认文字
                tvContent.setText("感谢您使用食安校园！我们非常重视保护您的隐私及个人信息，依据最新的监管政策要求，更新了《隐私政策》，特向您推送本提示。\n" +
                        "请您在使用（或继续使用）我的产品或服务前仔细阅读《隐私政策》及《用户协议》。\n" +
                        "您点击“同意”，即表示您已经阅读并同意上述条款。食安校园将竭力保障您的合法权益及信息安全，并继续为您提供优质服务");
//        具体点击事件
                SpannableStringBuilder ssb = new SpannableStringBuilder();
//              设置文字，并添加点击事件
                ssb.append("感谢您使用食安校园！我们非常重视保护您的隐私及个人信息，依据最新的监管政策要求，更新了《隐私政策》，特向您推送本提示。\n" +
                        "请您在使用（或继续使用）我的产品或服务前仔细阅读《隐私政策》及《用户协议》。\n" +
                        "您点击“同意”，即表示您已经阅读并同意上述条款。食安校园将竭力保障您的合法权益及信息安全，并继续为您提供优质服务");
                // str holds the same text as ssb, so indexes found in str are valid span positions
                // in ssb.
                String str = "感谢您使用食安校园！我们非常重视保护您的隐私及个人信息，依据最新的监管政策要求，更新了《隐私政策》，特向您推送本提示。\n" +
                        "请您在使用（或继续使用）我的产品或服务前仔细阅读《隐私政策》及《用户协议》。\n" +
                        "您点击“同意”，即表示您已经阅读并同意上述条款。食安校园将竭力保障您的合法权益及信息安全，并继续为您提供优质服务";
                // agreementIndex is the position of the last "《", which starts "《用户协议》". The
                // span [agreementIndex, agreementIndex+6) covers exactly those six characters.
                int agreementIndex = str.lastIndexOf("《");
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // This span opens AgreementActivity with the same formWelcome extra and
                        // does not finish the welcome screen, so back returns to the consent text.
                        Intent intent = new Intent(WelcomeActivity.this, AgreementActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("formWelcome", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the default link styling, then recolors the text with the blue
                        // color resource and drops the underline.
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.blue));
                        //设置文本是否带下划线
                        ds.setUnderlineText(false);
                    }
                }, agreementIndex, agreementIndex + 6, 0);
                // The range [agreementIndex-7, agreementIndex-1) skips "及" just before
                // agreementIndex and covers the six characters of "《隐私政策》".
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // This span opens hideagreementActivity, which shows the bundled privacy
                        // page, and leaves the consent screen underneath.
                        Intent intent = new Intent(WelcomeActivity.this, hideagreementActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("formWelcome", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.blue));
                        //设置文本是否带下划线
                        ds.setUnderlineText(false);
                    }
                }, agreementIndex - 7, agreementIndex - 1, 0);
                //        让文章生效，设置点击事件
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                // The spans only receive taps because LinkMovementMethod is set. This spannable
                // text replaces the plain text set earlier.
                tvContent.setText(ssb, TextView.BufferType.SPANNABLE);


            }
        } else {
//            定时任务
            timer = new Timer();
            // The TimerTask runs on the Timer's own thread; after 3000 ms it starts MainActivity
            // and finishes this screen.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("formWelcome", 1);
                    startActivity(intent);
                    finish();
                }
            }, 3000); // 3秒
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash, or its own jump to the home screen, ends the timer and its thread.
        if (timer != null) {
            timer.cancel();
        }
    }
}
