/*
 * Shows one week of photos as a vertical list with one row per day, using ClaPhoRecycleAdapter
 * over the activity's listCreateTime and mMap. As in the expandable version, a week offset gives
 * beginTime and endTime, and getPhoList fetches that range. checkPhoList then groups photo paths
 * by the first ten characters of their image time, sorts the days and hands both collections back
 * to the adapter with setList. The week buttons change the offset, reset and resubmit empty
 * collections, and fetch again.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.ClaPhoRecycleAdapter;
import com.elnero.foodsecurity.bean.ClassPhotoBean;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBarHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

public class ClassPhotoRecyActivity extends BaseActivity implements View.OnClickListener{
	private RecyclerView mRecyclerView;
	private RelativeLayout rlNextWeek,rlLastWeek;
	private TextView tvNoDate;
	private ClaPhoRecycleAdapter adapter;
	private TitleBarHome mTitleBar;
    private HashMap<String, List<String>> mMap = new HashMap<String, List<String>>();
    private List<String> listCreateTime = new ArrayList<>();
	private String beginTime;
	private String endTime;
	/**
	 * Week offset used by TimeUtils; the increment button refuses to go past the value computed
	 * for today.
	 */
	private int thisWeekWithBegin;
	private boolean iszy =false;

	@Override
	protected void initView() {
		StatusBarCompat.compat(ClassPhotoRecyActivity.this);
		setContentView(R.layout.activity_class_photo_recy);
		initTitleBar();
		mRecyclerView = (RecyclerView) findViewById(R.id.clapho_rec);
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
		
		// A staggered grid with a span count of one lays the days out as a single vertical column.
		StaggeredGridLayoutManager layoutManage = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManage);
		// The adapter starts with the same list and map instances this activity fills later.
		adapter = new ClaPhoRecycleAdapter(ClassPhotoRecyActivity.this,listCreateTime,mMap);
		mRecyclerView.setAdapter(adapter);
		
		// position is the day row and index is the image within that row.
		adapter.setOnClickListener(new ClaPhoRecycleAdapter.OnClickListener() {
			@Override
			public void onPlayClick(ClaPhoRecycleAdapter adapter, View view, int position, int index) {
				ImagePagerActivity.ImageSize imgSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
						view.getMeasuredHeight());
				// Opens the pager at the tapped image of the tapped day's row.
				ImagePagerActivity.startImagePagerActivity(ClassPhotoRecyActivity.this,mMap.get(listCreateTime.get(position)),index,imgSize);
			}
		});
		
	    rlNextWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offset is decremented with no lower bound, and the other button is
				// re-enabled.
				thisWeekWithBegin--;
				rlLastWeek.setEnabled(true);
				mMap.clear();
				// mMap is replaced with a new map, so setList is needed to give the adapter the
				// new instance before the screen is notified.
				mMap = new HashMap<String, List<String>>();
				listCreateTime.clear();
				adapter.setList(listCreateTime,mMap);
				adapter.notifyDataSetChanged();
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
				// At the current week this refuses to move, shows a toast and disables this button
				// until the other button re-enables it.
				if(thisWeekWithBegin>=TimeUtils.getWeekIndexForInitial(iszy,new Date())){
					   Toasty.error(ClassPhotoRecyActivity.this,"当前已经是最后一周...").show();
					    rlLastWeek.setEnabled(false);
						return;
			    }
				thisWeekWithBegin++;
				mMap.clear();
				mMap = new HashMap<String, List<String>>();
				listCreateTime.clear();
				adapter.setList(listCreateTime,mMap);
				adapter.notifyDataSetChanged();
				beginTime = TimeUtils.getWeekBeginTime(thisWeekWithBegin);
				endTime = TimeUtils.getWeekEndTime(thisWeekWithBegin);
				getPhoList();
			}
		});
	    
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
	@Override
	protected void initData() {
		getPhoList();
	}
    
    private void getPhoList(){
    	
    	if(isFinishing()){
			return;
		}
		if(!AppConfig.isLogin){
			UIHelper.ToastMessage(ClassPhotoRecyActivity.this,"您的账号未登陆或已在别的设备上登录");
			startActivity(new Intent(this,LoginActivity.class));
			AppManager.getAppManager().finishAllActivity();
			return;
		}
		// The request path ends with the parent user's id from MyApplication, and the range goes
		// in as btime and etime.
		RequestParams params = new RequestParams(AppConfig.IMAGELIST+MyApplication.getApplication().getParentUser().getId());
		params.addParameter("btime", beginTime);
		params.addParameter("etime", endTime);
		MyHttpUtils.qdGet(ClassPhotoRecyActivity.this,params, ClassPhotoBean.class, true, new MyRequestCallBack<ClassPhotoBean>() {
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
					Toasty.error(ClassPhotoRecyActivity.this,"获取数据失败,请重试...").show();
				}
			}
			@Override
			public void onFailure(Throwable ex, String isOnCallback) {
				tvNoDate.setVisibility(View.VISIBLE);
				Toasty.error(ClassPhotoRecyActivity.this,"获取数据失败,请重试...").show();
			}
		});
    }
	
/**
 * Groups by the first ten characters of getImageTime; a null or shorter value would throw.
 */
private void checkPhoList(List<ClassPhotoBean.FlistEntity> flistEntity){
		
	 for(int i=0; i<flistEntity.size();i++){
			if(mMap.containsKey(flistEntity.get(i).getImageTime().substring(0, 10))){
				List<String> lifEn =mMap.get(flistEntity.get(i).getImageTime().substring(0, 10));
				// concat binds to "/" before the + runs, so the path is the id, a slash, then the
				// name; for example, id 7 and name "a.jpg" give "7/a.jpg".
				lifEn.add(MyApplication.getApplication().getParentUser().getId()+"/".concat(flistEntity.get(i).getName()));
				mMap.put(flistEntity.get(i).getImageTime().substring(0, 10), lifEn);
			}else{
				List<String> lifEn = new ArrayList<String>();
				lifEn.add(MyApplication.getApplication().getParentUser().getId()+"/".concat(flistEntity.get(i).getName()));
				mMap.put(flistEntity.get(i).getImageTime().substring(0, 10), lifEn);
			}
	}
	// Keys are copied from the HashMap and sorted as strings, so the rows follow string order of
	// the day keys.
	for (String key : mMap.keySet()) {
		listCreateTime.add(key);
	   }
   	Collections.sort(listCreateTime);
	// The adapter's items are cleared first, then it receives the sorted days and the map.
	adapter.clearItem();
	adapter.setList(listCreateTime,mMap);
    }
	
	@Override
	public void onClick(View v) {
	}
}
