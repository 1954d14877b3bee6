/*
 * Lists notices ten per page in a pager tab. A pull or an EventBus String event reloads page 1,
 * and stopping a scroll at the bottom asks for the next page. pageIndex and pagemark together
 * decide whether another page may be requested. Read marks are kept per notice id in ACache for 30
 * days, and an unread count and flag are kept in the "note" preferences. With no network, the
 * Notices object last saved in ACache is shown instead of a request.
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
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.NoticesAdapter;
import com.elnero.foodsecurity.bean.Notice;
import com.elnero.foodsecurity.bean.Notices;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.UIHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

public class Noticefragment extends Fragment {
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private NoticesAdapter mAdapter;
	// listView
	private ListView mListView = null;
	/**
	 * Next page to request; it only advances after a page that has notices.
	 */
	private int pageIndex = 1;// 加载第几页
	private ACache aCache;
	private ArrayList<Notice> mList;
	/**
	 * Counts successful responses from 1 and stays equal to pageIndex until a page comes back
	 * empty. For example, a refresh sets both to 1, a full page 1 makes them 2 and 2, and an empty
	 * page 2 leaves pageIndex at 2 with pagemark at 3, so no more pages are asked for until the
	 * next refresh resets both.
	 */
	private int pagemark=1;
	private SharedPreferences notePrefs;

	private int page ;
	private TextView tvNoData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notices, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		page = FragmentPagerItem.getPosition(getArguments());
		// The host must be a NoticesActivity, or this cast throws.
		final NoticesActivity activity = (NoticesActivity) getActivity();
		// Registered here and unregistered in onDestroyView; the two stay paired, so a view that
		// the pager rebuilds registers once again.
		EventBus.getDefault().register(this);

		aCache = ACache.get(activity);
		notePrefs = activity.getSharedPreferences("note", Context.MODE_PRIVATE);

		mAdapter = new NoticesAdapter(activity);
		mList = new ArrayList<>();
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

		mListView = (ListView) view.findViewById(R.id.lv_notices);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//查看详情，标记为已读
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Notice notice = mAdapter.getList().get(position);

				// No mark under the notice id means it has not been opened within the last 30
				// days, so it still counts as unread.
				String readMark = aCache.getAsString(String.valueOf(mAdapter.getList().get(position).getId()));
				if(readMark==null){
					//第一次读过后，将未读个数减1
					int num = notePrefs.getInt("num", 0);
					// A count of 1 or less goes to 0 and clears the "newnote" flag; a larger count
					// drops by one, so 3 becomes 2.
					if(num<=1){
						SharedPreferences.Editor editor = notePrefs.edit();
						editor.putBoolean("newnote", false);
						editor.putInt("num", 0);
						editor.commit();
					}else{
						SharedPreferences.Editor editor = notePrefs.edit();
						editor.putInt("num",num-1);
						editor.commit();
					}
				}
				// 已读标记保存30天
				aCache.put(String.valueOf(notice.getId()), "true", 2592000);

				Intent intent = new Intent(activity, NoticesDetailsActivity.class);
				intent.putExtra("content",notice.getContent());
				intent.putExtra("title",notice.getTitle());
				intent.putExtra("time",notice.getTime());
				startActivity(intent);
			}
		});
		mListView.setAdapter(mAdapter);
		tvNoData = (TextView) view.findViewById(R.id.tv_nodata);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Set when the last row is visible and used at the next fling or idle state, so a
			// next-page load starts only after scrolling stops at the bottom.
			boolean bottom = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (bottom && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
					bottom = false;

					// The counters are equal unless an empty page came back; a request still
					// waiting keeps the spinner on, which stops duplicate next-page requests.
					if(pageIndex==pagemark && !mSwipeRefreshLayout.isRefreshing()){
						// 请求下一页数据
						mSwipeRefreshLayout.setRefreshing(true);
						getNoticesInfoList(false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This also holds when every row fits on screen: with 3 rows, 0 + 3 == 3, so a
				// short list still asks for the next page once scrolling settles.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					bottom = true;
				}
			}
		});
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
				getNoticesInfoList(true);
			}
		});

	}

	/**
	 * Every String event reloads page 1; "MarkRead" first stores a 30-day read mark for each
	 * notice now in the adapter.
	 */
	@Subscribe
	public void onEventMainThread(String event){
		if("MarkRead".equals(event)){
			for(Notice n :mAdapter.getList()){
				// 已读标记保存30天
				aCache.put(String.valueOf(n.getId()), "true", 2592000);
			}
		}
		mSwipeRefreshLayout.setRefreshing(true);
		getNoticesInfoList(true);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This unregister pairs with the register in onViewCreated, so each view is registered
		// once.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	/**
	 * 获取消息列表
	 */
	private void getNoticesInfoList(final boolean refresh) {
		// The request is skipped while the host activity is finishing.
		if (getActivity().isFinishing()) {
			return;
		}
		if(refresh){
			pageIndex = 1;
			pagemark = 1;
		}
		RequestParams params = new RequestParams(AppConfig.SERVER + "NoticeWcfService.svc/GetBySendType");
		// Without a login no request is sent; the login screen opens and every activity registered
		// with AppManager is closed.
		if (AppConfig.isLogin) {
			params.addQueryStringParameter("sendType", "1");
		} else {
			UIHelper.ToastMessage(getActivity(), "请登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			// 关闭所有Activity
			AppManager.getAppManager().finishAllActivity();
			return;
		}

		//没网的情况下从缓存中获取
		if (!CommonUtils.isNetWorkConnected(getActivity())){
			Notices notices = (Notices) aCache.getAsObject("Notices");
			if(notices==null){
				mSwipeRefreshLayout.setRefreshing(false);
				return;
			}
			mAdapter.clearItem();
			mAdapter.addList(notices.getNotices());
			mList.addAll(notices.getNotices());
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", "10");
		// The no-data text is hidden before each network request, so a later page with notices can
		// show the list again.
		tvNoData.setVisibility(View.GONE);
		MyHttpUtils.get(getActivity(), params, Notices.class, false, new MyRequestCallBack<Notices>() {
			@Override
			public void onSuccess(Notices notices) {
				// Incremented on every successful response, including empty ones, which is what
				// makes it move ahead of pageIndex.
				pagemark++;
				if(refresh){
					//刷新的时候需要清空集合
					mAdapter.clearItem();
				}
				mSwipeRefreshLayout.setRefreshing(false);

				// An empty page with nothing loaded hides the list and shows the no-data text; a
				// later page with notices shows the list again.
				if (notices.getNotices().size() == 0) {
					if(mAdapter.getCount()==0){
						//没数据
						tvNoData.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
					}
					return;
				}
				//数据有变化的话就改变缓存，清空数据添加新数据
				Notices cached = (Notices) aCache.getAsObject("Notices");
				// Only totalCount is compared, so a page whose total matches the cached one leaves
				// the cache as it is even if its items differ; the stored object is a single page,
				// not the whole list.
				if(cached==null||cached.getTotalCount()!=notices.getTotalCount()){
					aCache.remove("Notices");
					aCache.put("Notices", notices);
				}

				// Advancing only here means an empty page is never followed by a request for the
				// page after it.
				pageIndex++;
				mSwipeRefreshLayout.setVisibility(View.VISIBLE);
				mAdapter.addList(notices.getNotices());
			}

			@Override
			public void onFailure(Throwable ex, String errorMsg) {
				// A failure changes no counter, so the same page is requested again at the next
				// scroll to the bottom.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

}
