/*
 * Shows one week of photos in an expandable list with one group per day, each group holding a
 * single grid of that day's images. The week offset thisWeekWithBegin is turned into beginTime and
 * endTime, and getPhoList requests the photos for that range. checkPhoList then groups each photo
 * URL under the first ten characters of its create time in mMap and puts the sorted keys into
 * listCreateTime. The adapter reads both fields directly, so group i is the day
 * listCreateTime.get(i) and its images are mMap.get of that day. The two week buttons change the
 * offset, empty both collections, refresh the shown groups and request again.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.ClassPhotoItemAdapter;
import com.elnero.foodsecurity.bean.ClassPhotoBean;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.ClassPhotoGridView;
import com.elnero.foodsecurity.widget.TitleBarHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

public class ClassPhotoActivity extends BaseActivity{
	
	private ExpandableListView listView;
	private MyExpandableListAdapter adapter;
	private List<List<ClassPhotoBean.FlistEntity>> list = new ArrayList<List<ClassPhotoBean.FlistEntity>>();
	private RelativeLayout rlNextWeek,rlLastWeek;
	private TextView tvNoDate;
	
	//按日期(年月日)分组的图片地址
	private HashMap<String, List<String>> mMap = new HashMap<String, List<String>>();
	//listCreateTime 年月日集合
	private List<String> listCreateTime = new ArrayList<>();
	
	private String beginTime;
	private String endTime;
	private TitleBarHome mTitleBar;
	/**
	 * Week offset handed to TimeUtils to get the range; the increment button refuses to go past
	 * the value TimeUtils computes for today.
	 */
	private int thisWeekWithBegin;
	/**
	 * Passed to getWeekIndexForInitial; it is only ever set to true in this class, when today's
	 * weekday name equals "MONDAY".
	 */
	private boolean iszy =false;
	
	
	//=======初始化====
	@Override
	protected void initView() {
		StatusBarCompat.compat(ClassPhotoActivity.this);
		setContentView(R.layout.activity_class_photo);
		initTitleBar();
		listView = (ExpandableListView)findViewById(R.id.expandlist);
		rlNextWeek = (RelativeLayout) findViewById(R.id.rl_next_week);
		rlLastWeek = (RelativeLayout) findViewById(R.id.rl_lastweek);
		tvNoDate = (TextView) findViewById(R.id.tv_nodata);
		
		String week = TimeUtils.getWeekByDateStr(TimeUtils.date2String(new Date()));
		if("MONDAY".equals(week)){
			iszy = true;
		}
		thisWeekWithBegin = TimeUtils.getWeekIndexForInitial(iszy,new Date());
		beginTime = TimeUtils.getWeekBeginTime(thisWeekWithBegin);
		endTime = TimeUtils.getWeekEndTime(thisWeekWithBegin);
		// tvNoDate is also shown or hidden directly by the getPhoList callbacks, so its visibility
		// does not depend only on this empty-view link.
		listView.setEmptyView(tvNoDate);
		
		adapter = new MyExpandableListAdapter();
		listView.setAdapter(adapter);
		
		// mMap is still empty here because data is loaded later in initData, so the count is zero
		// and no group is expanded; groups are expanded later through adapter.refresh.
		int count = listView.getCount();
		for(int i=0;i<count;i++){
			listView.expandGroup(i);
		}
		// Without an indicator, and with the click listener consuming every group tap by returning
		// true, groups cannot be collapsed by the user.
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
				return true;
			}
		});
			
	    initExpandListener();
	    
	    rlNextWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button decrements the offset and has no lower bound; it also re-enables the
				// other button, which may have been disabled at the current week.
				thisWeekWithBegin--;
				rlLastWeek.setEnabled(true);
				// The group count is taken before the list is cleared, so that every group that
				// was shown is refreshed after the data is emptied.
				int shownDays = listCreateTime.size();
				// A new map is assigned instead of clearing the old one; this works because the
				// adapter reads the mMap field on each call.
				mMap = new HashMap<String, List<String>>();
				listCreateTime.clear();
				for(int i=0;i<shownDays;i++){
					adapter.refresh(i);
				}
			
				beginTime = TimeUtils.getWeekBeginTime(thisWeekWithBegin);
				endTime = TimeUtils.getWeekEndTime(thisWeekWithBegin);
				getPhoList();
			}
			
		});
	    
	    rlLastWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String week = TimeUtils.getWeekByDateStr(TimeUtils.date2String(new Date()));
				if("MONDAY".equals(week)){
					iszy = true;
				}
				// The check runs before the increment, so at the current week the offset and the
				// data on screen stay unchanged.
				if(thisWeekWithBegin>=TimeUtils.getWeekIndexForInitial(iszy,new Date())){
					   Toasty.error(ClassPhotoActivity.this,"当前已经是最后一周...").show();
					    rlLastWeek.setEnabled(false);
						return;
			    }
				// Unlike the other button, this handler clears the existing map in place rather
				// than replacing it.
				thisWeekWithBegin++;
				int shownDays = listCreateTime.size();
				mMap.clear();
				listCreateTime.clear();
				for(int i=0;i<shownDays;i++){
					adapter.refresh(i);
				}
				beginTime = TimeUtils.getWeekBeginTime(thisWeekWithBegin);
				endTime = TimeUtils.getWeekEndTime(thisWeekWithBegin);
				getPhoList();
			}
		});
	    
	}
	@Override
	protected void initData() {
		getPhoList();
	}
	private void initTitleBar() {
		mTitleBar = (TitleBarHome) findViewById(R.id.title_bar_classphoto);
		mTitleBar.setTitle(R.string.class_photo);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//下面方法是设置expandlistview默认为展开
	private void initExpandListener(){
		int count =listView.getCount();
		for(int i=0;i<count;i++){
			listView.expandGroup(i);
		}
		}
	
    /**
     * Returns early if the activity is finishing, and sends the user to login and closes every
     * activity if AppConfig.isLogin is false. Otherwise it requests the images for beginTime to
     * endTime. On errCode 0 with a non-empty flist it hides the no-data text and groups the
     * results. An empty or null flist only shows the text, and an error code or a failed request
     * also shows an error toast. Callers clear mMap and listCreateTime beforehand, so the new data
     * is not merged into old data.
     */
    private void getPhoList(){
    	
    	if(isFinishing()){
			return;
		}
		if(!AppConfig.isLogin){
			UIHelper.ToastMessage(ClassPhotoActivity.this,"您的账号未登陆或已在别的设备上登录");
			startActivity(new Intent(this,LoginActivity.class));
			AppManager.getAppManager().finishAllActivity();
			return;
		}
		RequestParams params = new RequestParams(AppConfig.IMAGELIST + "149");
		params.addParameter("btime", beginTime);
		params.addParameter("etime", endTime);
		MyHttpUtils.qdGet(ClassPhotoActivity.this,params, ClassPhotoBean.class, true, new MyRequestCallBack<ClassPhotoBean>() {
			@Override
			public void onSuccess(ClassPhotoBean result) {
				if(result != null && result.getRet() != null && result.getRet().getErrCode() == 0) {
					if(result.getFlist() != null && result.getFlist().size() > 0){
						tvNoDate.setVisibility(View.GONE);
						checkPhoList(result.getFlist());
					}else {
						tvNoDate.setVisibility(View.VISIBLE);
					}
				}else {
					tvNoDate.setVisibility(View.VISIBLE);
					Toasty.error(ClassPhotoActivity.this,"获取数据失败,请重试...").show();
				}
			}
			@Override
			public void onFailure(Throwable ex, String isOnCallback) {
				tvNoDate.setVisibility(View.VISIBLE);
				Toasty.error(ClassPhotoActivity.this,"获取数据失败,请重试...").show();
			}
		});
    }
    
/**
 * Entries are grouped by the first ten characters of getCreateTime; a null or shorter time would
 * throw here. Each URL is AppConfig.PHOTODETAIL joined with the entry's name. Example: two entries
 * whose times share their first ten characters end up in one list, in response order, and become
 * one group.
 */
private void checkPhoList(List<ClassPhotoBean.FlistEntity> flistEntity){

	for(int i=0; i<flistEntity.size();i++){
			if(mMap.containsKey(flistEntity.get(i).getCreateTime().substring(0, 10))){
				List<String> lifEn =mMap.get(flistEntity.get(i).getCreateTime().substring(0, 10));
				lifEn.add(AppConfig.PHOTODETAIL.concat(flistEntity.get(i).getName()));
				mMap.put(flistEntity.get(i).getCreateTime().substring(0, 10), lifEn);
			}else{
				List<String> lifEn = new ArrayList<String>();
				lifEn.add(AppConfig.PHOTODETAIL.concat(flistEntity.get(i).getName()));
				mMap.put(flistEntity.get(i).getCreateTime().substring(0, 10), lifEn);
			}
		
	}
	
   		// Keys come out of the HashMap in no set order, so they are copied to listCreateTime and
   		// sorted as strings. If the day keys are zero-padded, this puts the days in oldest-first
   		// order.
   		for (String key : mMap.keySet()) {
		listCreateTime.add(key);
	   }
   		Collections.sort(listCreateTime);
   		// Each group is refreshed so that it is rebuilt and left expanded.
   		for(int i=0;i<listCreateTime.size();i++){
   			adapter.refresh(i);
   		}
    }
    
    /**
     * Inner adapter that reads the activity's mMap and listCreateTime on every call instead of
     * holding its own copy.
     */
    class MyExpandableListAdapter extends BaseExpandableListAdapter{
    	private ClassPhotoGridView gvExtendslistItem;
    	private ClassPhotoItemAdapter adapter;
    	
    	/**
    	 * Created in initView on the main thread, so notifyDataSetChanged runs on that thread's
    	 * looper after the current work finishes.
    	 */
    	Handler handler = new Handler(){
    		public void handleMessage(Message msg) {
    			notifyDataSetChanged();
    			super.handleMessage(msg);
    			}
    		};
    	/**
    	 * Posts a data-change notice, then collapses and re-expands group p so its grid child is
    	 * rebuilt with the current data and the group stays open.
    	 */
    	public  void refresh(int p){
    		handler.sendMessage(new Message());
    		listView.collapseGroup(p);
    		listView.expandGroup(p);
    		    	
    		}

    //组数量
		@Override
		public int getGroupCount() {
			// Counts mMap entries while getGroup indexes listCreateTime, so the two must hold the
			// same days.
			return mMap.size();
		}

		//根据index显示父项 
		@Override
		public Object getGroup(int groupPosition) {
			return listCreateTime.get(groupPosition);
		}

		//孩子内容
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mMap.get(listCreateTime.get(groupPosition)).get(childPosition);
		}

		//组id即组位置
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		//显示组view
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			// A new view is inflated on each call and convertView is not reused.
			LinearLayout groupView = (LinearLayout) LinearLayout.inflate(ClassPhotoActivity.this, R.layout.expenslist_group_classphoto, null);
			TextView tvExtendslistTime = (TextView) groupView.findViewById(R.id.tv_extendslist_time);
			tvExtendslistTime.setText(listCreateTime.get(groupPosition));
			return groupView;
		}

		//显示响应item
		@Override
		public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild,View convertView, ViewGroup parent) {
			LinearLayout llView = (LinearLayout) LinearLayout.inflate(ClassPhotoActivity.this,R.layout.class_photo_expenslist_itemc, null);
			gvExtendslistItem = (ClassPhotoGridView) llView.findViewById(R.id.gv_extendslist_item);
			// Each child gets a new ClassPhotoItemAdapter over that day's URL list; the two fields
			// only keep the most recently built child.
			adapter = new ClassPhotoItemAdapter(ClassPhotoActivity.this,mMap.get(listCreateTime.get(groupPosition)));
			gvExtendslistItem.setAdapter(adapter);
			gvExtendslistItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ImagePagerActivity.ImageSize imgSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
							view.getMeasuredHeight());
					// Opens the pager with the whole day's list, starting at the tapped grid
					// position, sized from the tapped view.
					ImagePagerActivity.startImagePagerActivity(ClassPhotoActivity.this,mMap.get(listCreateTime.get(groupPosition)),position,imgSize);
				}
			});
			return llView;
		}
		//是否可点响应onItemClick
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
		//数据是否行为空
		@Override
		public boolean isEmpty() {
			return false;
		}
		@Override
		public void onGroupCollapsed(int groupPosition) {}
		//group展开时调用
		@Override
		public void onGroupExpanded(int groupPosition) {}
		@Override
		public long getCombinedChildId(long groupId, long childId) {
			return 0;
		}
		@Override
		public long getCombinedGroupId(long groupId) {
			return 0;
		}
		//每组只有一个子项(图片网格)
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		} 
    } 
}
