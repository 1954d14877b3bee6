package com.elnero.foodsecurity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView whose pages may play video full screen, through VideoEnabledWebChromeClient; it turns
 * JavaScript on for those pages.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so JavaScript is on for every page this view loads.
        getSettings().setJavaScriptEnabled(true);
    }
}
