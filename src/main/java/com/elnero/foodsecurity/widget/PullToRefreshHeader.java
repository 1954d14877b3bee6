/*
 * Adds a gray last-refresh-time line under the loading row's spinner and text; the line stays
 * hidden until a time is set.
 */
package com.elnero.foodsecurity.widget;

import android.content.Context;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;

/**
 * The header row of the pull-to-refresh lists, with the time of the last refresh under its text.
 */
public class PullToRefreshHeader extends LoadingLayout {

    private final TextView lastRefreshTime;

    public PullToRefreshHeader(Context context) {
        super(context, true);
        lastRefreshTime = new TextView(context);
        lastRefreshTime.setTextColor(getResources().getColor(R.color.text_gray));
        lastRefreshTime.setVisibility(GONE);
        addView(lastRefreshTime);
    }

    public void setLastRefreshTime(CharSequence time) {
        // The time is appended to the label string exactly as given, so the caller formats it.
        lastRefreshTime.setText(getResources().getString(R.string.pull_to_refresh_last_time) + time);
        lastRefreshTime.setVisibility(VISIBLE);
    }

    @Override
    public void hideAllViews() {
        super.hideAllViews();
        // Hides the time line as well; setLastRefreshTime shows it again.
        lastRefreshTime.setVisibility(GONE);
    }
}
