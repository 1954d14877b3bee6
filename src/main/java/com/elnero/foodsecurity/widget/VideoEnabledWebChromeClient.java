/*
 * Handles a WebView's full-screen requests by swapping layouts. The video view the page supplies
 * fills videoLayout while nonVideoLayout goes invisible, and the swap is undone when the WebView
 * asks to hide it. The callback kept from the show call tells the WebView that the custom view is
 * gone.
 */
package com.elnero.foodsecurity.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Moves a page's full-screen video into the video layout, hiding the rest of the screen, and back
 * when it ends; the loading view shows the page's progress until it is loaded.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private View videoView;
    private CustomViewCallback videoCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // Only undoes a swap that onShowCustomView made; without one there is no view or callback
        // to release.
        if (videoView == null) {
            return;
        }
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // Runs after the layouts are restored. The view reference is then cleared, so a second
        // hide does nothing.
        videoCallback.onCustomViewHidden();
        videoView = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (loadingView instanceof ProgressBar) {
            ((ProgressBar) loadingView).setProgress(newProgress);
        }
        loadingView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
