/*
 * Plugs a MyScrollView into the pull-to-refresh base and lays the header, the scroll view and the
 * footer out as siblings in the wrapper, not inside the scrolled content. Children that the layout
 * adds to the wrapper are sent on into the scroll view. The wrapper's own pieces go through
 * super.addView, which skips that redirect. loadMore is called from the scroll view's
 * onScrollChanged.
 */
package com.elnero.foodsecurity.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elnero.foodsecurity.widget.MyScrollView;

/**
 * A MyScrollView that refreshes when pulled down and loads more at its end. The layout's content
 * goes into the scroll view, between the header and footer rows.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Null attributes keep the wrapper's XML attributes, such as its id, off the inner view.
        return new MyScrollView(context, null) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Fires only on a downward scroll that reaches the bottom of the first child: with
                // an 800 px child in a 600 px view, t = 200 gives 200 + 600 >= 800.
                if (getChildCount() > 0 && t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
                    loadMore();
                }
            }
        };
    }

    @Override
    protected void addRefreshableView(MyScrollView refreshableView) {
        // Height 0 with weight 1 makes the scroll view take all the space left between the header
        // and footer.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void updateLoadingLayouts(LoadingLayout oldHeader, LoadingLayout oldFooter) {
        if (oldHeader != null) {
            removeView(oldHeader);
            removeView(oldFooter);
        }
        // Index 0 puts the header above the scroll view; -1 puts the footer after it.
        super.addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    /**
     * The layout's own children go into the scroll view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The index is not passed on, so each child is appended after the scroll view's existing
        // children.
        getRefreshableView().addView(child, params);
    }
}
