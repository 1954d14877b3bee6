/*
 * Backs an AdapterView list with rows for EZDeviceInfo devices, each showing the device name and
 * either a play button or an offline overlay. Callers fill the list through addItem, removeItem
 * and clearItem, and getView then binds one row per position. Recycled row views are reused
 * through a ViewHolder kept in the view's tag. The play button carries its row position in its own
 * tag, so one shared click listener can tell the registered OnClickListener which row was tapped.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.constant.Constant;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.elnero.foodsecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraListAdapter extends BaseAdapter {
	private static final String TAG = "CameraListAdapter";
	private OnClickListener mListener = null;
	private Context mContext = null;
	private Handler mHandler = null;
	private List<EZDeviceInfo> mCameraInfoList = null;
	private final ExecutorService mExecutorService;       //提高多线程
	public Map<String, EZCameraInfo> mExecuteItemMap = null;

	/**
	 * The Handler binds to the looper of the thread that runs this constructor, and the pool's
	 * thread count is the product of two library constants.
	 */
	public CameraListAdapter(Context context) {
		mContext = context;
		mHandler = new Handler();
		mCameraInfoList = new ArrayList<EZDeviceInfo>();
		mExecutorService = Executors.newFixedThreadPool(Constant.CPU_NUMS* Constant.POOL_SIZE);
		mExecuteItemMap = new HashMap<String, EZCameraInfo>();
	}

	public void setOnClickListener(OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Changes only the backing list and calls no notifyDataSetChanged, so the caller must notify
	 * before the list shows the change.
	 */
	public void addItem(EZDeviceInfo cameraInfo) {
		mCameraInfoList.add(cameraInfo);
	}

	/**
	 * Matches by reference identity (==), not equals, so an equal but distinct EZDeviceInfo stays
	 * in the list.
	 */
	public void removeItem(EZDeviceInfo cameraInfo) {
		for (int i = 0; i < mCameraInfoList.size(); i++) {
			if (cameraInfo == mCameraInfoList.get(i)) {
				mCameraInfoList.remove(i);
			}
		}
	}

	public void clearItem(){
		mCameraInfoList.clear();
	}
	
	public interface OnClickListener {
		void onPlayClick(BaseAdapter adapter, View view, int position);
	}

	@Override
	public int getCount() {
		return mCameraInfoList.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public EZDeviceInfo getItem(int position) {
		// Out-of-range positions yield null instead of throwing: with three items, positions -1
		// and 3 both return null.
		return (position >= 0 && this.getCount() > position) ?  mCameraInfoList.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (null == convertView) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.mycameralist_small_item, null);
			holder.iconIv = (ImageView) view.findViewById(R.id.item_icon);
			holder.iconIv.setDrawingCacheEnabled(false);
			holder.iconIv.setWillNotCacheDrawing(true);
			holder.playBtn = (ImageView) view.findViewById(R.id.item_play_btn);
			holder.offlineBtn = (ImageView) view.findViewById(R.id.item_offline);
			holder.offlineBgBtn = (ImageView) view.findViewById(R.id.offline_bg);
			holder.itemIconArea = view.findViewById(R.id.item_icon_area);
			holder.cameraName = (TextView) view.findViewById(R.id.tv_cameraName);
			holder.playBtn.setOnClickListener(mOnClickListener);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// 使用Tag传递点击事件点击的项位置
		holder.playBtn.setTag(position);

		// A null item leaves the recycled row's visibility and name as they were last bound.
		EZDeviceInfo cameraInfo = getItem(position);
		//  设置实况播放按钮的可见性
		if (cameraInfo != null) {
			// Status 0 counts as offline: the offline icon and background appear and the play
			// button is removed from layout, while any other status shows play. Both branches set
			// all three views because a recycled row may carry the opposite state.
			if (cameraInfo.getStatus() == 0) {
				holder.offlineBtn.setVisibility(View.VISIBLE);
				holder.offlineBgBtn.setVisibility(View.VISIBLE);
				holder.playBtn.setVisibility(View.GONE);
			} else {
				holder.offlineBtn.setVisibility(View.GONE);
				holder.offlineBgBtn.setVisibility(View.GONE);
				holder.playBtn.setVisibility(View.VISIBLE);
			}
			holder.cameraName.setText(cameraInfo.getDeviceName());
			holder.iconIv.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (null != mListener) {
				// The tag was set during the last getView for this row, so it holds the position
				// the row currently shows.
				int position = (Integer) v.getTag();
				if (v.getId() == R.id.item_play_btn) {
					mListener.onPlayClick(CameraListAdapter.this, v, position);
				}
			}
		}
	};

	public static class ViewHolder {
		public ImageView iconIv;
		public ImageView playBtn;
		public ImageView offlineBtn;
		public ImageView offlineBgBtn;
		public View itemIconArea;
		public TextView  cameraName;
	}
}
