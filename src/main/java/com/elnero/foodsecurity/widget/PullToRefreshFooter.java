package com.elnero.foodsecurity.widget;

import android.content.Context;

import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;

/**
 * The footer row of the pull-to-refresh lists; in the MORE style a tap on it loads more.
 */
public class PullToRefreshFooter extends LoadingLayout {

    public enum Style {
        NORMAL, MORE
    }

    public PullToRefreshFooter(Context context, Style style) {
        // false makes this a footer row, whose text asks to load more.
        super(context, false);
        setClickable(style == Style.MORE);
    }
}
