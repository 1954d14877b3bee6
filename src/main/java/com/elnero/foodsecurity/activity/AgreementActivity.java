/*
 * Shows the user agreement, read as HTML from the app's assets into a WebView. When opened with
 * the isAbout extra set to true, as AboutActivity does, the bottom bar is hidden; otherwise its
 * agree button simply closes the screen.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

import java.io.InputStream;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseNoLoginActivity {

    private LinearLayout llBottombar;
    private WebView wvAgreement;
    private TitleBar mTitleBar = null;


    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_agreement);
        wvAgreement = (WebView) findViewById(R.id.wv_agreement);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.agreement);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回按钮处理点击后的具体的业务逻辑
                AgreementActivity.this.finish();
            }
        });
        llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The default of false keeps the bottom bar for callers that do not pass the extra.
            boolean isAbout = intent.getBooleanExtra("isAbout", false);
            if (isAbout) {
                llBottombar.setVisibility(View.GONE);
            }
        }
        // The HTML is passed as a string with no base URL, so content that getFromAssets cannot
        // read shows an empty page.
        wvAgreement.loadDataWithBaseURL(null, getFromAssets("xieyi.html"), "text/html", "utf-8", null);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                finish();
                break;
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; any
     * exception is printed and an empty string returned.
     */
    public String getFromAssets(String fileName) {
        try {
            InputStream inputReader = getAssets().open(fileName);
            byte[] buffer = new byte[inputReader.available()];
            inputReader.read(buffer);
            inputReader.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
