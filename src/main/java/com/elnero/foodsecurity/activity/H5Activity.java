/*
 * Shows a fixed web page in a WebView that can play video. The chrome client gets the normal
 * layout, the video layout and the progress bar, so it can swap between them and report load
 * progress. Link taps load inside the same view, and the back key steps back through the page
 * history before it leaves the screen.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.VideoEnabledWebChromeClient;
import com.elnero.foodsecurity.widget.VideoEnabledWebView;

public class H5Activity extends Activity {

    private ProgressBar pgb;


    private VideoEnabledWebView wv;
    private RelativeLayout nonVideoLayout;
    private FrameLayout videoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat( H5Activity.this );
        setContentView(R.layout.activity_h5);
        wv = (VideoEnabledWebView)findViewById(R.id.wv);
        videoLayout = (FrameLayout)findViewById(R.id.videoLayout);
        nonVideoLayout = (RelativeLayout)findViewById(R.id.nonVideoLayout);
        pgb= (ProgressBar) findViewById(R.id.pgb);
        final VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout,pgb);
        // Set before loadUrl, so this client is in place for the first page load.
        wv.setWebChromeClient(webChromeClient);
        //默认缓存模式:
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.loadUrl("http://m.beva.com/erge/?from=appwebview");
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Loading the URL here and returning false keeps each tapped link inside this
                // WebView.
                return false;
            }
        });
        wv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_BACK){
                    // Back is consumed only when there is page history. Otherwise the method
                    // returns false and the activity handles back as usual, which closes it.
                    if(wv.canGoBack()){
                        wv.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
