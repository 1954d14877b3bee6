package com.elnero.foodsecurity.widget.pulltorefresh;

import android.view.View;

/**
 * The modes, states and listeners of a pull-to-refresh view.
 */
public interface IPullToRefresh {

    /**
     * Which ends refresh: the header (pull from the start), the footer (load more at the end), or
     * both.
     */
    enum Mode {
        /**
         * DISABLED shows neither row.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * Only PULL_FROM_START and BOTH show the header; PULL_FROM_END and BOTH show the footer.
         */
        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * headerOrFooter is true for a refresh from the header, false for loading more at the footer.
     */
    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView, boolean headerOrFooter);
    }

    interface OnPullEventListener<V extends View> {
        /**
         * direction is PULL_FROM_START for the header and PULL_FROM_END for the footer. On reset
         * it is the view's whole mode.
         */
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }
}
