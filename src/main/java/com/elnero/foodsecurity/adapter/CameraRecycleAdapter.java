/*
 * Supplies RecyclerView rows from two parallel lists. The MyEZDeviceInfo list filled through
 * addItem decides how many rows exist and each row's online state. The Camera list passed to the
 * constructor supplies the name and icon at the same index, so it must hold at least as many
 * entries as the device list, or binding a later row throws. Taps on a row's play button reach the
 * registered OnClickListener with the position stored in the button's tag.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.constant.Constant;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Camera;
import com.elnero.foodsecurity.bean.MyEZDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraRecycleAdapter extends RecyclerView.Adapter<CameraRecycleAdapter.ViewHolder>{
	private OnClickListener mListener = null;
	private Context mContext = null;
	private List<MyEZDeviceInfo> mCameraInfoList = null;
	private Handler mHandler = null;
	private ExecutorService mExecutorService;       //提高多线程
	public Map<String, EZDeviceInfo> mExecuteItemMap = null;
	private List<Camera> cameraList;
	/**
	 * cameraList is kept by reference, and the device list starts empty, so no rows show until
	 * addItem is called and the adapter is notified.
	 */
	public CameraRecycleAdapter(Context mContext, List<Camera> cameraList) {
		this.mContext = mContext;
		this.cameraList = cameraList;
		mCameraInfoList = new ArrayList<MyEZDeviceInfo>();
		mHandler = new Handler();
		mExecutorService = Executors.newFixedThreadPool(Constant.CPU_NUMS* Constant.POOL_SIZE);
		mExecuteItemMap = new HashMap<String, EZDeviceInfo>();
	}
	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.mycameralist_small_item, parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		MyEZDeviceInfo cameraInfo = mCameraInfoList.get(position);
		holder.playBtn.setTag(position);
		// A null entry leaves the recycled row as last bound, apart from the play button's
		// position tag.
		if(cameraInfo!=null){
			// Device status 2 counts as offline: the offline icon and background are shown and the
			// play button is removed, while every other status shows play.
			if (cameraInfo.getEzDeviceInfo().getStatus() == 2) {
				holder.offlineBtn.setVisibility(View.VISIBLE);
				holder.offlineBgBtn.setVisibility(View.VISIBLE);
				holder.playBtn.setVisibility(View.GONE);
			} else {
				holder.offlineBtn.setVisibility(View.GONE);
				holder.offlineBgBtn.setVisibility(View.GONE);
				holder.playBtn.setVisibility(View.VISIBLE);
			}

			holder.cameraName.setText(cameraList.get(position).getName());
			holder.iconIv.setVisibility(View.INVISIBLE);
			// isMess selects the kitchen drawable and otherwise the classroom drawable, and in
			// both cases the icon ends up visible.
			if (cameraList.get(position).isMess()){
				holder.iconIv.setVisibility(View.VISIBLE);
				holder.iconIv.setImageResource(R.drawable.kitchenroomss);
			}else {
				holder.iconIv.setVisibility(View.VISIBLE);
				holder.iconIv.setImageResource(R.drawable.classroomss);
			}

		}
	}

	@Override
	public int getItemCount() {
		return mCameraInfoList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView iconIv;
		public ImageView playBtn;
		public ImageView offlineBtn;
		public ImageView offlineBgBtn;
		public View itemIconArea;
		public TextView  cameraName;

		public ViewHolder(View itemView) {
			super(itemView);
			iconIv = (ImageView) itemView.findViewById(R.id.item_icon);
			iconIv.setDrawingCacheEnabled(false);
			iconIv.setWillNotCacheDrawing(true);
			playBtn = (ImageView) itemView.findViewById(R.id.item_play_btn);
			offlineBtn = (ImageView) itemView.findViewById(R.id.item_offline);
			offlineBgBtn = (ImageView) itemView.findViewById(R.id.offline_bg);
			itemIconArea = itemView.findViewById(R.id.item_icon_area);
			cameraName = (TextView) itemView.findViewById(R.id.tv_cameraName);
			playBtn.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mListener != null) {
				int position = (int) view.getTag();
				mListener.onPlayClick(CameraRecycleAdapter.this, view, position);
			}
		}
	}
	public interface OnClickListener {
		void onPlayClick(CameraRecycleAdapter adapter, View view, int position);
	}
	/**
	 * Appends without notifying, so the caller must call a notify method for the new row to
	 * appear.
	 */
	public void addItem(MyEZDeviceInfo cameraInfo) {
		mCameraInfoList.add(cameraInfo);
	}

	public MyEZDeviceInfo getItem(int position) {
		// Out-of-range positions return null: with two items, -1 and 2 both give null.
		return (position >= 0 && this.getItemCount() > position) ?  mCameraInfoList.get(position) : null;
	}

	public void setOnClickListener(OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Identity match with ==, so only the exact instance that was added is removed.
	 */
	public void removeItem(MyEZDeviceInfo cameraInfo) {
		for (int i = 0; i < mCameraInfoList.size(); i++) {
			if (cameraInfo == mCameraInfoList.get(i)) {
				mCameraInfoList.remove(i);
			}
		}
	}

	public void shutDownExecutorService(){
		if (mExecutorService != null) {
			if (!mExecutorService.isShutdown()) {
				mExecutorService.shutdown();
			}
			mExecutorService = null;
		}
	}

	public void clearItem(){
		mCameraInfoList.clear();
	}
}
