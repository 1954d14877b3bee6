/*
 * Shows the kindergarten notice tab of NoticesActivity. It loads notices ten per page from the
 * notice web service, with swipe refresh and loading of more rows when the list is scrolled to the
 * bottom, and it opens a detail screen for a tapped notice. Each notice's read state is a cache
 * entry keyed by "KindergartenNotice" plus its id. The unread counter "num" and the flag "newnote"
 * live in the "note" preferences that NoticesActivity also writes. Any String posted on EventBus
 * reloads the list from page one, and "MarkRead" first marks every loaded notice read. When
 * offline, the list is filled from the response object cached under "KindergartenNotices".
 */
package com.elnero.foodsecurity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.elnero.foodsecurity.ACache;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.KDNoticesAdapter;
import com.elnero.foodsecurity.bean.KindergartenNotice;
import com.elnero.foodsecurity.bean.KindergartenNotices;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.UIHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

public class Noticefragment2 extends Fragment {

    private KDNoticesAdapter mAdapter;
    private ArrayList<KindergartenNotice> mList;
    private ACache aCache;
    private TextView tvNoData;
    private ListView mListView = null;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * pageIndex is the next page to request. pagemark counts successful replies since the last
     * refresh, and the bottom-loading check below compares the two.
     */
    private int pageIndex = 1;
    private int pagemark = 1;
    private int page;
    private SharedPreferences notePrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notices, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = FragmentPagerItem.getPosition(getArguments());
        // The cast means the fragment can only be hosted by NoticesActivity; any other host throws
        // ClassCastException here.
        final NoticesActivity activity = (NoticesActivity) getActivity();

        aCache = ACache.get(activity);
        // This is the same "note" file that NoticesActivity clears on resume and from its menu, so
        // both sides share one unread counter.
        notePrefs = activity.getSharedPreferences("note", Context.MODE_PRIVATE);

        // Registered here and unregistered in onDestroyView, so "MarkRead" posts arrive while the
        // view exists, and a view that the pager rebuilds registers once again.
        EventBus.getDefault().register(this);

        mAdapter = new KDNoticesAdapter(activity);
        mList = new ArrayList<>();

        mListView = (ListView) view.findViewById(R.id.lv_notices);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                getNoticesInfoList(true);
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff33b5e5"), Color.parseColor("#ff99cc00"),
                Color.parseColor("#ffff4444"));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KindergartenNotice notice = mAdapter.getList().get(position);
                // A missing cache entry means this notice has not been read yet, so the unread
                // counter drops by one. With num 3 it becomes 2. With num 1 or 0 it is set to 0
                // and newnote is cleared, so it never goes negative.
                if (aCache.getAsString("KindergartenNotice" + mAdapter.getList().get(position).getId()) == null) {
                    int num = notePrefs.getInt("num", 0);
                    if (num <= 1) {
                        SharedPreferences.Editor editor = notePrefs.edit();
                        editor.putBoolean("newnote", false);
                        editor.putInt("num", 0);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = notePrefs.edit();
                        editor.putInt("num", num - 1);
                        editor.commit();
                    }
                }
                // The value 2592000 is 30 days in seconds. The entry is written on every tap, so
                // reopening a notice restarts its 30 days, and after that an expired notice counts
                // as unread again.
                aCache.put("KindergartenNotice" + notice.getId(), "true", 2592000);
                Intent intent = new Intent(activity, NoticesDetailsActivity.class);
                intent.putExtra("content", notice.getContent());
                intent.putExtra("title", notice.getTitle());
                intent.putExtra("time", notice.getTime());
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);

        tvNoData = (TextView) view.findViewById(R.id.tv_nodata);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // onScroll sets this flag and the next scroll-state change consumes it, so one reach
            // of the bottom starts at most one load.
            boolean bottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (bottom && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
                    bottom = false;
                    // A success raises both counters by one. An empty reply raises only pagemark,
                    // so after that the two differ until a refresh resets them, and bottom loading
                    // stays off. A request still in flight keeps the spinner on, so it is not sent
                    // twice.
                    if (pageIndex == pagemark && !mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        getNoticesInfoList(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The check also holds when every row fits on screen or the list is empty (0 + 0
                // == 0), so a short list can load more on any scroll gesture.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    bottom = true;// 已经滚动触底了。
                }
            }
        });

        // Posting defers the first load until the layout is attached, so the spinner is drawn
        // while page one is fetched.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                getNoticesInfoList(true);
            }
        });
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Every String event,
     * not only "MarkRead", ends in a full reload.
     */
    @Subscribe
    public void onEventMainThread(String eventStr) {
        if ("MarkRead".equals(eventStr)) {
            // Only the notices now in the adapter are marked. Pages not yet loaded keep their
            // unread state.
            for (KindergartenNotice n : mAdapter.getList()) {
                aCache.put("KindergartenNotice" + n.getId(), "true", 2592000);
            }
        }
        mSwipeRefreshLayout.setRefreshing(true);
        getNoticesInfoList(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void getNoticesInfoList(final boolean headerOrFooter) {
        // A finishing host gets no new request, so no callback runs against views that are going
        // away.
        if (getActivity().isFinishing()) {
            return;
        }
        // A refresh resets both counters to 1, which also turns bottom loading back on after an
        // empty page.
        if (headerOrFooter) {// 是否刷新
            pageIndex = 1;
            pagemark = 1;
        }
        RequestParams params = new RequestParams(AppConfig.SERVER + "KindergartenNoticeWcfService.svc/GetByKindergartenId");
        if (AppConfig.isLogin) {
            // The kindergarten id comes from the logged-in parent's room, so the chain needs a
            // parent user with a room and a kindergarten.
            params.addQueryStringParameter("kindergartenId", MyApplication.instance.getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId() + "");
            if (!CommonUtils.isNetWorkConnected(getActivity())) {
                // Offline path: the cached first-response object replaces the list and nothing is
                // requested. With no cache the spinner stops and the list stays as it is.
                KindergartenNotices kCollections = (KindergartenNotices) aCache.getAsObject("KindergartenNotices");
                if (kCollections == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                mAdapter.clearItem();
                mAdapter.addList(kCollections.getKindergartenNotices());
                mList.addAll(kCollections.getKindergartenNotices());
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            params.addQueryStringParameter("pageIndex", pageIndex + "");
            params.addQueryStringParameter("pageSize", "10");
            // The no-data text is hidden before each online request; onSuccess shows it again if
            // the result is still empty.
            tvNoData.setVisibility(View.GONE);

            MyHttpUtils.get(getActivity(), params, KindergartenNotices.class, false, new MyRequestCallBack<KindergartenNotices>() {

                @Override
                public void onSuccess(KindergartenNotices resultInfo) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // pagemark grows on every success, even an empty one, while pageIndex below
                    // grows only when rows arrive.
                    pagemark++;
                    if (headerOrFooter) {// 是否刷新
                        // Clearing only after the reply arrives keeps the old rows on screen
                        // during a refresh.
                        mAdapter.clearItem();
                    }
                    // An empty page hides the whole swipe layout only when the adapter is also
                    // empty; a later page with notices shows it again.
                    if (resultInfo.getKindergartenNotices().size() == 0) {// 无数据
                        if (mAdapter.getCount() == 0) {// 数据总数为0
                            tvNoData.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    } else {
                        KindergartenNotices kCollections = (KindergartenNotices) aCache.getAsObject("KindergartenNotices");
                        // 数据与缓存中的不同，说明有更新
                        if (kCollections == null || kCollections.getTotalCount() != (resultInfo.getTotalCount())) {
                            // 先清空 更新
                            aCache.remove("KindergartenNotices");
                            aCache.put("KindergartenNotices", resultInfo);
                        }
                        // After a non-empty page 1, pageIndex is 2 and pagemark is 2, so the next
                        // bottom scroll asks for page 2.
                        pageIndex++;
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mAdapter.addList(resultInfo.getKindergartenNotices());
                    }
                }

                @Override
                public void onFailure(Throwable ex, String errorMsg) {
                    // Neither counter changes on failure, so the next bottom scroll retries the
                    // same page.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // When the user is not logged in, the login screen is started first and then every
            // activity is finished, so the login screen is left as the only one.
            UIHelper.ToastMessage(getActivity(), "请登录");
            // 跳转至登录界面
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            AppManager.getAppManager().finishAllActivity();
        }
    }
}
