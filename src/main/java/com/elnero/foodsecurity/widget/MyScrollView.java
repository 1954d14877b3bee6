/*
 * Extends ScrollView to pass every change of scroll position to one listener, which gets the new
 * horizontal and vertical offsets followed by the old ones.
 */
package com.elnero.foodsecurity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls.
 */
public class MyScrollView extends ScrollView {

    public interface IMyScrollViewChangeListener {
        void myScrollViewOnChange(int l, int t, int oldl, int oldt);
    }

    private IMyScrollViewChangeListener listener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIMyScrollViewChangeListener(IMyScrollViewChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the scroll has already been applied when the listener
        // runs.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.myScrollViewOnChange(l, t, oldl, oldt);
        }
    }
}
