/*
 * Lists the current parent's complaints as a pull-to-refresh list, ten per page. A header pull
 * resets to page 1 and replaces the rows, and a footer pull appends the next page. The last page
 * received is kept in the ACache under "Complaints" and shown when there is no network. Each
 * resume starts a refresh, and tapping a row opens SuggestionsDetailsActivity with the complaint
 * id as the "id" extra.
 */
package com.elnero.foodsecurity.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.ACache;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.ComplaintsAdapter;
import com.elnero.foodsecurity.bean.Complaint;
import com.elnero.foodsecurity.bean.Complaints;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.PullToRefreshFooter;
import com.elnero.foodsecurity.widget.PullToRefreshHeader;
import com.elnero.foodsecurity.widget.TitleBar;
import com.elnero.foodsecurity.widget.pulltorefresh.IPullToRefresh;
import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshBase;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;

import org.xutils.http.RequestParams;

public class SuggestionsActivity extends BaseActivity {
	private TitleBar mTitleBar = null;
	private PullToRefreshListView mListView=null;
	private ComplaintsAdapter mAdapter=null;
	/**
	 * Next page to request; it starts at 1, a header refresh resets it to 1, and each successful
	 * load adds one.
	 */
	private int pageIndex=1;
	private TextView tvNoData;
	/**
	 * Assigned in initData; an offline refresh dereferences it, so initData must have run first.
	 */
	private ACache aCache;


	@Override
	protected void initView() {
		StatusBarCompat.compat(this);
		setContentView(R.layout.activity_suggests);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.suggestion);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView= (PullToRefreshListView) findViewById(R.id.lv_listview);
		// Header pulls get a PullToRefreshHeader, and onSuccess later relies on this when it casts
		// every header layout to that type.
		mListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
			@Override
			public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
				if(headerOrFooter){
					return new PullToRefreshHeader(context);
				}
				return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
			}
		});
		mListView.setMode(IPullToRefresh.Mode.BOTH);
		mListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
				getSuggestionsList(headerOrFooter);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is lowered by one before indexing the adapter's list, so
				// row position 1 opens the first complaint.
				Complaint complaint= mAdapter.getList().get(position-1);
				Intent intent=new Intent(SuggestionsActivity.this,SuggestionsDetailsActivity.class);
				intent.putExtra("id",complaint.getId()+"");
				startActivity(intent);
			}
		});
		mAdapter=new ComplaintsAdapter(this);
		mListView.setAdapter(mAdapter);
		tvNoData= (TextView) findViewById(R.id.tv_nodata);

	}

	private void getSuggestionsList(final boolean headerOrFooter) {
		if(isFinishing()){
			return;
		}
		if (headerOrFooter){
			pageIndex=1;
		}
		// With no network the cached page replaces whatever is shown, and no request is made; if
		// nothing is cached, the current rows stay.
		if(!CommonUtils.isNetWorkConnected(this)){
			mListView.onRefreshComplete();
			Complaints complaints= (Complaints) aCache.getAsObject("Complaints");
			if(complaints == null){
				return;
			}
			mAdapter.clearItem();
			mAdapter.addList(complaints.getComplaints());
			return;
		}
		RequestParams requestParams=new RequestParams(AppConfig.SERVER+"ComplaintWcfService.svc/QueryByParentIdAndTitle");
		requestParams.addQueryStringParameter("pageIndex",pageIndex+"");
		requestParams.addQueryStringParameter("pageSize","10");
		// Requires a logged-in parent user with its ParentInfo set, otherwise this chain
		// dereferences null.
		requestParams.addQueryStringParameter("parentId",MyApplication.instance.getParentUser().getParentInfo().getId()+"");
		MyHttpUtils.get(this, requestParams, Complaints.class, false, new MyRequestCallBack<Complaints>() {
			@Override
			public void onSuccess(Complaints complaints) {
				mListView.onRefreshComplete();
				if(headerOrFooter){
					// "kk" is the 1-24 hour of day in Android's DateFormat.
					CharSequence charSequence= DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
					for (LoadingLayout layout:mListView.getLoadingLayoutProxy(true,false).getLayouts()
							) {
						PullToRefreshHeader pullToRefreshHeader= (PullToRefreshHeader) layout;
						pullToRefreshHeader.setLastRefreshTime(":"+charSequence);
					}
					mAdapter.clearItem();
				}
				// An empty result on an empty list shows the no-data label. A short page, for
				// example 7 rows, means there is no more data and disables footer loading. A full
				// page of 10 re-enables the footer only on a header refresh.
				if (mAdapter.getCount() == 0 && complaints.getComplaints().size() == 0) {
					tvNoData.setVisibility(View.VISIBLE);
				}else if(complaints.getComplaints().size()<10){
					tvNoData.setVisibility(View.GONE);
					mListView.setFooterRefreshEnabled(false);
				}else {
					if(headerOrFooter){
						tvNoData.setVisibility(View.GONE);
						mListView.setFooterRefreshEnabled(true);
					}
				}
				// What is cached is the page just fetched, not the accumulated list. It is
				// rewritten only when nothing is cached or the ids differ.
				Complaints oldComplaints= (Complaints) aCache.getAsObject("Complaints");
				if(oldComplaints == null || oldComplaints.getId() != complaints.getId()){
					aCache.remove("Complaints");
					aCache.put("Complaints",complaints);
				}
				// After page 1 loads pageIndex is 2, so the next footer pull asks for page 2.
				pageIndex++;
				mAdapter.addList(complaints.getComplaints());
			}

			@Override
			public void onFailure(Throwable throwable, String errorMsg) {
				mListView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both pull directions are restored before refreshing, since a short page may have turned
		// footer loading off.
		mListView.setMode(IPullToRefresh.Mode.BOTH);
		mListView.setRefreshing();

	}

	@Override
	protected void initData() {
		aCache=ACache.get(this);
	}


	/**
	 * Only the add-suggestion view id is handled; any other id does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_addsuggest:
				startActivity(new Intent(this, AddSuggestionActivity.class));
				break;
		}
	}

}
