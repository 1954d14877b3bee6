/*
 * Shows one complaint, whose id arrives as the "id" intent extra, together with its paged replies.
 * initData fetches the complaint by id and fills the title, type, time and content views. The
 * scroll view's pulls page through the replies ten at a time into a ListView nested inside the
 * scroll view, whose height is reset after each load so every row shows. Scroll changes drive a
 * floating copy of the reply heading that appears once the in-page heading reaches the top of the
 * screen.
 */
package com.elnero.foodsecurity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.ComplaintResultsAdapter;
import com.elnero.foodsecurity.bean.Complaint;
import com.elnero.foodsecurity.bean.ComplaintResults;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.MyScrollView;
import com.elnero.foodsecurity.widget.PullToRefreshFooter;
import com.elnero.foodsecurity.widget.PullToRefreshHeader;
import com.elnero.foodsecurity.widget.TitleBar;
import com.elnero.foodsecurity.widget.pulltorefresh.IPullToRefresh;
import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshBase;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.Date;

import org.xutils.http.RequestParams;

public class SuggestionsDetailsActivity extends BaseActivity {
	private TitleBar mTitleBar = null;
	/**
	 * Next reply page to request, reset to 1 by a header pull and advanced after each successful
	 * load.
	 */
	private int pageIndex=1;
	private PullToRefreshScrollView scrollView;
	private String id;
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvType;
	private TextView tvContent;
	private TextView tvReply;
	private TextView tvReplySuspend;
	private TextView tvNoReply;
	private ListView lvResult;
	private ComplaintResultsAdapter mAdapter;
	/**
	 * The -1 values mark "not yet measured"; each is read once on the first scroll change and then
	 * reused.
	 */
	private int statusBarHeight = -1;//状态栏高度
	private int replyTitleHeight = -1;//回复标题自身高度
	private int[] replyTitleLocation = new int[2];//回复标题在屏幕上的位置
	/**
	 * True while the floating reply heading is hidden, so it is made visible only once per
	 * crossing.
	 */
	private boolean isHide = true;

	@Override
	protected void initView() {
		StatusBarCompat.compat(this);
		setContentView(R.layout.activity_suggestdetails);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.suggestiondetail);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle= (TextView) findViewById(R.id.tv_title);
		tvTime= (TextView) findViewById(R.id.tv_time);
		tvType= (TextView) findViewById(R.id.tv_qType);
		tvContent= (TextView) findViewById(R.id.tv_Content);
		lvResult= (ListView) findViewById(R.id.lv_results);
		tvReply= (TextView) findViewById(R.id.tv_reply1);
		tvReplySuspend= (TextView) findViewById(R.id.tv_reply2);
		tvNoReply= (TextView) findViewById(R.id.tv_noreply);
		mAdapter=new ComplaintResultsAdapter(this);
		lvResult.setAdapter(mAdapter);
		scrollView= (PullToRefreshScrollView) findViewById(R.id.sc_suggestion);
		scrollView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
			@Override
			public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
				if(headerOrFooter){
					return new PullToRefreshHeader(context);
				}
				return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
			}
		});
		scrollView.setMode(IPullToRefresh.Mode.BOTH);
		scrollView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<MyScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<MyScrollView> refreshView, boolean headerOrFooter) {
				getRepliesList(headerOrFooter);
			}
		});
		// Triggers the first load of replies as soon as the view is built.
		scrollView.setRefreshing();
		scrollView.getRefreshableView().setIMyScrollViewChangeListener(new MyScrollView.IMyScrollViewChangeListener() {
			@Override
			public void myScrollViewOnChange(
					int l, int t, int oldl, int oldt) {
				isScrollViewScrollChange();
			}
		});
	}

	/**
	 * Compares the heading's on-screen top, minus its own height and the status bar height,
	 * against zero. For example, with a 50px status bar and a 40px heading, a top of 90 gives 0
	 * and the floating copy shows, while a top of 120 gives 30 and it is hidden again. When the
	 * value is zero or less the method returns before the hide step.
	 */
	private void isScrollViewScrollChange() {
		if (statusBarHeight < 0) {
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;// 状态栏高度
		}
		if (replyTitleHeight < 0) {
			replyTitleHeight = tvReply.getHeight();// 回复标题自身高度
		}
		tvReply.getLocationOnScreen(replyTitleLocation);
		// 如果回复标题已经滚出顶部，则显示悬浮的回复标题
		if (isHide &&replyTitleLocation[1] - replyTitleHeight - statusBarHeight <= 0) {// 先用isHide做判断以防重复显示
			tvReplySuspend.setVisibility(View.VISIBLE);
			isHide = false;
		}
		// 如果回复标题没有滚出顶部，则隐藏悬浮的回复标题
		if (replyTitleLocation[1] - replyTitleHeight- statusBarHeight <= 0) {
			return;
		}
		tvReplySuspend.setVisibility(View.GONE);
		isHide = true;
	}


	private void getRepliesList(final boolean headerOrFooter) {
		if(isFinishing()){
			return;
		}
		if (headerOrFooter){
			pageIndex=1;
		}
		// The complaint id is re-read from the launching intent on every page request; with no
		// intent nothing is requested.
		Intent intent=getIntent();
		if(intent == null){
			return;
		}
		id=intent.getStringExtra("id");
		RequestParams requestParams=new RequestParams(AppConfig.SERVER+"ComplaintResultWcfService.svc/GetByComplaintId");
		requestParams.addQueryStringParameter("complaintId",id);
		requestParams.addQueryStringParameter("pageIndex",pageIndex+"");
		requestParams.addQueryStringParameter("pageSize","10");
		MyHttpUtils.get(this, requestParams, ComplaintResults.class, false, new MyRequestCallBack<ComplaintResults>() {
			@Override
			public void onSuccess(ComplaintResults complaintResults) {
				scrollView.onRefreshComplete();
				if(headerOrFooter){
					CharSequence charSequence= DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
					for (LoadingLayout layout:scrollView.getLoadingLayoutProxy(true,false).getLayouts()
							) {
						PullToRefreshHeader pullToRefreshHeader= (PullToRefreshHeader) layout;
						pullToRefreshHeader.setLastRefreshTime(":"+charSequence);
					}
					mAdapter.clearItem();
				}
				// Unlike the list screen, a full page of 10 always hides the no-reply label, while
				// the footer is re-enabled only on a header refresh.
				if (mAdapter.getCount() == 0 && complaintResults.getComplaintResults().size() == 0) {
					tvNoReply.setVisibility(View.VISIBLE);
				}else if(complaintResults.getComplaintResults().size()<10){
					tvNoReply.setVisibility(View.GONE);
					scrollView.setFooterRefreshEnabled(false);
				}else {
					tvNoReply.setVisibility(View.GONE);
					if(headerOrFooter){
						scrollView.setFooterRefreshEnabled(true);
					}
				}
				pageIndex++;
				mAdapter.addList(complaintResults.getComplaintResults());
				// The nested ListView would not size itself inside the scroll view, so its height
				// is recomputed after every page is added.
				setListViewHeightBasedOnChildren(lvResult);

			}

			@Override
			public void onFailure(Throwable throwable, String errorMsg) {
				scrollView.onRefreshComplete();
			}
		});

	}

	@Override
	protected void initData() {
		if(isFinishing()){
			return;
		}
		Intent intent=getIntent();
		if(intent == null){
			return;
		}
		id=intent.getStringExtra("id");
		RequestParams requestParams=new RequestParams(AppConfig.SERVER+"ComplaintWcfService.svc/GetById");
		requestParams.addQueryStringParameter("id",id);
		// A failed fetch leaves the header fields as the layout defines them.
		MyHttpUtils.get(this, requestParams, Complaint.class, false, new MyRequestCallBack<Complaint>() {
			@Override
			public void onSuccess(Complaint complaint) {
				setData(complaint);
			}

			@Override
			public void onFailure(Throwable throwable, String errorMsg) {

			}
		});

	}

	private void setData(Complaint complaint) {
		tvTitle.setText(complaint.getTitle());
		// Type 1 selects the first label; every other type value, including unknown ones, gets the
		// second.
		if(complaint.getType() == 1){
			tvType.setText("食品安全");
		}else {
			tvType.setText("系统建议");
		}
		tvTime.setText(complaint.getTime());
		tvContent.setText(complaint.getContent());
	}


	/**
	 * Builds each row through the adapter, measures it at exactly the screen width with unbounded
	 * height, and sums the heights, then adds one divider per row. For example, three rows of
	 * 100px with 2px dividers give a height of 306. The ListView must already have layout params.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
		listView.setLayoutParams(params);
	}

}
