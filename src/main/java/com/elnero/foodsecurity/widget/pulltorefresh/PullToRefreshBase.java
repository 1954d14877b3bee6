/*
 * Wraps a view made by a subclass in a vertical LinearLayout and adds refresh on a downward pull
 * plus load-more at the footer. onInterceptTouchEvent takes over a downward drag once the view
 * reports it is at its start. onTouchEvent then moves the header and switches it between the pull
 * and release states, and the release either starts a refresh or resets. A refresh stays in
 * REFRESHING until onRefreshComplete resets both rows, and every state change is also sent to the
 * pull event listener.
 */
package com.elnero.foodsecurity.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that refreshes when pulled down from its start and loads more at its end. The header
 * and footer rows come from the LoadingLayoutCreator.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * Makes the header (headerOrFooter true) or footer row.
     */
    public interface LoadingLayoutCreator {
        LoadingLayout create(Context context, boolean headerOrFooter, Orientation orientation);
    }

    /**
     * The header and footer rows, as getLoadingLayoutProxy hands them out.
     */
    public static class LoadingLayoutProxy {
        private final List<LoadingLayout> layouts = new ArrayList<>();

        public List<LoadingLayout> getLayouts() {
            return layouts;
        }
    }

    protected final T mRefreshableView;
    protected LoadingLayout mHeaderLayout;
    protected LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mFooterRefreshEnabled = true;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnPullEventListener<T> mOnPullEventListener;
    /**
     * Minimum finger travel, in pixels, before a move counts as a drag; also the fallback for the
     * release distance.
     */
    private final int mTouchSlop;
    private float mInitialY;
    /**
     * Set on a downward drag past the slop and cleared on down, up and cancel; while it is true,
     * onTouchEvent handles the gesture.
     */
    private boolean mBeingDragged;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called during this constructor, so a subclass's own field initializers have not yet run
        // when it executes.
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(mRefreshableView);
        setLoadingLayoutCreator(new LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, Orientation orientation) {
                // The default rows ignore orientation.
                return new LoadingLayout(context, headerOrFooter);
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Puts the refreshable view in place; by default it fills this layout.
     */
    protected void addRefreshableView(T refreshableView) {
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the header and footer rows in place, replacing the old ones.
     */
    protected abstract void updateLoadingLayouts(LoadingLayout oldHeader, LoadingLayout oldFooter);

    /**
     * Whether the refreshable view shows its first row at the top, so a pull down means refresh.
     */
    protected abstract boolean isReadyForPullStart();

    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        LoadingLayout oldHeader = mHeaderLayout;
        LoadingLayout oldFooter = mFooterLayout;
        mHeaderLayout = creator.create(getContext(), true, Orientation.VERTICAL);
        mFooterLayout = creator.create(getContext(), false, Orientation.VERTICAL);
        // A tap on the footer asks for more data, subject to the checks in loadMore.
        mFooterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // On the first call, made from the constructor, both old rows are null.
        updateLoadingLayouts(oldHeader, oldFooter);
        updateVisibility();
    }

    public void setMode(Mode mode) {
        mMode = mode;
        updateVisibility();
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public void setFooterRefreshEnabled(boolean enabled) {
        mFooterRefreshEnabled = enabled;
        updateVisibility();
    }

    /**
     * Refreshes from the header, as a full pull would: the header shows at once, and the listener
     * hears of it once the header is in place.
     */
    public void setRefreshing() {
        mHeaderLayout.setVisibility(VISIBLE);
        mHeaderLayout.showAllViews();
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh(true);
            }
        });
    }

    /**
     * Loads more from the footer, when the mode and the footer allow it and nothing is loading.
     */
    protected void loadMore() {
        // A footer refresh needs the footer mode, the footer switch on and no refresh already
        // running, so repeated taps start only one load.
        if (mMode.showFooter() && mFooterRefreshEnabled && mState != State.REFRESHING) {
            startRefresh(false);
        }
    }

    private void startRefresh(boolean headerOrFooter) {
        // The state is set before the listener runs, so the listener sees REFRESHING, and loadMore
        // and touch handling stay blocked until onRefreshComplete.
        setState(State.REFRESHING, headerOrFooter ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        (headerOrFooter ? mHeaderLayout : mFooterLayout).refreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this, headerOrFooter);
        }
    }

    public void onRefreshComplete() {
        // Reports RESET with the current mode as the direction, then restores both labels and
        // returns the header to its resting padding.
        setState(State.RESET, mMode);
        mHeaderLayout.reset();
        mFooterLayout.reset();
        mHeaderLayout.setPullOffset(0);
        updateVisibility();
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Each call builds a new list, so adding to or removing from it does not change this
        // view's rows.
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.getLayouts().add(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.getLayouts().add(mFooterLayout);
        }
        return proxy;
    }

    public LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    private void setState(State state, Mode direction) {
        mState = state;
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, state, direction);
        }
    }

    private void updateVisibility() {
        if (mHeaderLayout == null) {
            return;
        }
        // The header also stays visible while refreshing, so setRefreshing shows it even in a mode
        // without a header.
        mHeaderLayout.setVisibility(mMode.showHeader() || mState == State.REFRESHING ? VISIBLE : GONE);
        mFooterLayout.setVisibility(mMode.showFooter() && mFooterRefreshEnabled ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the mode has no header, or a refresh is running, every touch goes straight to the
        // children.
        if (!mMode.showHeader() || mState == State.REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move counts: y must exceed the down position by more than the
                // slop, and the view must be at its start.
                if (event.getY() - mInitialY > mTouchSlop && isReadyForPullStart()) {
                    mBeingDragged = true;
                }
                break;
            default:
                break;
        }
        // Once this is true, the gesture's later events come to onTouchEvent instead of the
        // children.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return super.onTouchEvent(event);
        }
        // Half the finger travel, so the header moves at half speed; a 300 px drag gives 150.
        float pulled = (event.getY() - mInitialY) / 2;
        // Uses the header's height once it is laid out and four times the slop before that. With a
        // header 120 px high, a 300 px drag pulls 150, passes that distance, and switches the
        // header to release.
        int releaseDistance = mHeaderLayout.getHeight() > 0 ? mHeaderLayout.getHeight() : mTouchSlop * 4;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // An upward move past the start is clamped to 0 rather than giving a negative
                // padding.
                mHeaderLayout.setPullOffset((int) Math.max(0, pulled));
                if (pulled > releaseDistance) {
                    mHeaderLayout.releaseToRefresh();
                    setState(State.RELEASE_TO_REFRESH, Mode.PULL_FROM_START);
                } else {
                    mHeaderLayout.pullToRefresh();
                    setState(State.PULL_TO_REFRESH, Mode.PULL_FROM_START);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // A release past the distance starts a header refresh; a shorter pull snaps back
                // through the reset path.
                if (mState == State.RELEASE_TO_REFRESH) {
                    setRefreshing();
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
