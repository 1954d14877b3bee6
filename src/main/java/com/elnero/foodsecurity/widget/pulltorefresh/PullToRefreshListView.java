/*
 * Plugs a ListView into the pull-to-refresh base through the base's overridable hooks.
 * createRefreshableView builds the list and gives it a scroll listener that calls loadMore.
 * updateLoadingLayouts puts the base's header and footer layouts into the list as its own header
 * and footer rows. isReadyForPullStart reports whether the list sits at its very top. The
 * remaining public methods pass adapter, item-click and empty-view settings through to the wrapped
 * list.
 */
package com.elnero.foodsecurity.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down and loads more at its end. The header row is the
 * list's first row, so item positions count it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The list is built from the wrapper's XML attributes, which can include its id; NO_ID
        // keeps the inner list from sharing that id, so lookups by id find the wrapper.
        listView.setId(View.NO_ID);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean userScrolled;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a drag or fling counts as user scrolling, so onScroll calls that come from
                // layout passes while the list is idle, such as after an adapter change, never
                // trigger loadMore.
                userScrolled = scrollState != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // More is loaded when the user scrolls the list's last row into view.
                if (userScrolled && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // totalItemCount counts the header and footer rows, so with 20 rows, 15 as the
                    // first visible and 5 visible, 15 + 5 >= 20 and this fires; it fires again on
                    // every onScroll call while the end stays in view.
                    loadMore();
                }
            }
        });
        return listView;
    }

    @Override
    protected void updateLoadingLayouts(LoadingLayout oldHeader, LoadingLayout oldFooter) {
        ListView listView = getRefreshableView();
        // On the first call there are no old layouts, so nothing is removed; later calls take the
        // old pair out before the current pair goes in.
        if (oldHeader != null) {
            listView.removeHeaderView(oldHeader);
            listView.removeFooterView(oldFooter);
        }
        // Passing false makes the header and footer non-selectable, so item clicks don't fire for
        // them; the header still takes position 0.
        listView.addHeaderView(mHeaderLayout, null, false);
        listView.addFooterView(mFooterLayout, null, false);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // A pull may start only when position 0 is showing and its top is at or below the top
        // padding; an empty list counts as at the top. For example, position 0 with its top at -12
        // px and a padding of 0 is partly scrolled, so the result is false.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
