/*
 * Builds the row from a vertical outer layout that holds a horizontal row of a small spinner and a
 * gray label. The pull-to-refresh view drives it through reset, pullToRefresh, releaseToRefresh
 * and refreshing. These set the label, with different pull labels for header and footer, and
 * refreshing is the only one that shows the spinner.
 */
package com.elnero.foodsecurity.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

/**
 * The header or footer row of a pull-to-refresh view: a spinner and a line of text that follow
 * the pull state.
 */
public class LoadingLayout extends LinearLayout {

    protected final ProgressBar progressBar;
    protected final TextView textView;
    private final boolean header;
    /**
     * Kept so setPullOffset can rebuild the padding from the base value rather than adding to the
     * current one.
     */
    private final int padding;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        padding = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_padding);
        setPadding(padding, padding, padding, padding);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.text_gray));
        row.addView(progressBar);
        row.addView(textView);
        addView(row);
        // Sets the starting label and hides the spinner, the same state the row returns to after
        // each refresh.
        reset();
    }

    public void reset() {
        progressBar.setVisibility(GONE);
        textView.setText(header ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_more_label);
    }

    public void pullToRefresh() {
        // Unlike reset, this leaves the spinner as it is.
        textView.setText(header ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_more_label);
    }

    public void releaseToRefresh() {
        textView.setText(R.string.pull_to_refresh_release_label);
    }

    public void refreshing() {
        progressBar.setVisibility(VISIBLE);
        textView.setText(R.string.pull_to_refresh_refreshing_label);
    }

    /**
     * Moves the row's content down by how far the header has been pulled.
     */
    public void setPullOffset(int offset) {
        // An offset of 0 restores the plain padding; with padding 20 and offset 50, the top
        // padding becomes 70.
        setPadding(padding, padding + offset, padding, padding);
    }

    public void hideAllViews() {
        progressBar.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    public void showAllViews() {
        // Shows only the label; the spinner comes back with refreshing.
        textView.setVisibility(VISIBLE);
    }
}
