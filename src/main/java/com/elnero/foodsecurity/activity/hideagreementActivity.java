/*
 * Shows the privacy policy from the bundled asset yinsi.html in a WebView, under a title bar with
 * a back button. initData hides the bottom bar when the starting intent carries isAbout=true, and
 * btn_agree only closes the screen.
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

public class hideagreementActivity extends BaseNoLoginActivity {

    private WebView wvAgreement;
    private LinearLayout llBottombar;
    private TitleBar mTitleBar = null;


    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_agreement);
        wvAgreement = (WebView) findViewById(R.id.wv_agreement);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.agreement2);
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra defaults to false, so the bottom bar stays visible unless a caller asks to
            // hide it.
            boolean isAbout = intent.getBooleanExtra("isAbout", false);
            if (isAbout) {
                llBottombar.setVisibility(View.GONE);
            }
        }
        wvAgreement.loadDataWithBaseURL(null,
                getFromAssets("yinsi.html"), "text/html", "utf-8", null);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                finish();
                break;
        }
    }

    // 从assets下打开一个文件，读取内容并返回
    public String getFromAssets(String fileName) {
        try {
            InputStream inputStream = getAssets().open(fileName);
            // Sizes the buffer from available() and fills it with a single read, then decodes the
            // bytes as UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            // Any failure to open or read returns an empty string, so the WebView loads a blank
            // page instead of throwing.
            e.printStackTrace();
            return "";
        }
    }
}
