/*
 * Supplies RecyclerView rows from a caller-owned list of Camera objects, binding each row with the
 * camera's name, a play button and a fixed classroom drawable. Row count and binding read only
 * cameraList. The EZCameraInfo list managed by addItem, removeItem and clearItem is kept
 * separately and does not change what is shown. Each ViewHolder listens to its own play button and
 * forwards taps, with the position stored in the button's tag, to the registered OnClickListener.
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
import com.videogo.openapi.bean.EZCameraInfo;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Camera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One row per camera of the list it is given, with the camera's name and a placeholder image.
 */
public class CameraListShopAdapter extends RecyclerView.Adapter<CameraListShopAdapter.ViewHolder>{
	private OnClickListener mListener = null;
	private Context mContext = null;
	private List<EZCameraInfo> mCameraInfoList = null;
	private Handler mHandler = null;
	private ExecutorService mExecutorService;       //提高多线程
	public Map<String, EZCameraInfo> mExecuteItemMap = null;
	private List<Camera> cameraList;

	/**
	 * cameraList is stored by reference, so later changes to the caller's list show once the
	 * caller notifies the adapter.
	 */
	public CameraListShopAdapter(Context mContext, List<Camera> cameraList) {
		this.mContext = mContext;
		this.cameraList = cameraList;
		mCameraInfoList = new ArrayList<EZCameraInfo>();
		mHandler = new Handler();
		mExecutorService = Executors.newFixedThreadPool(Constant.CPU_NUMS* Constant.POOL_SIZE);
		mExecuteItemMap = new HashMap<String, EZCameraInfo>();
	}

	@Override
	public CameraListShopAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.mycameralist_small_item, parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// The offline overlays are hidden on every bind whatever the camera's state, and resetting
		// them here matters because holders are recycled.
		holder.playBtn.setTag(position);
		holder.offlineBtn.setVisibility(View.GONE);
		holder.offlineBgBtn.setVisibility(View.GONE);
		holder.playBtn.setVisibility(View.VISIBLE);
		holder.cameraName.setText(cameraList.get(position).getName());
		holder.iconIv.setVisibility(View.VISIBLE);
		holder.iconIv.setImageResource(R.drawable.classroomss);
	}

	@Override
	public int getItemCount() {
		return cameraList.size();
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
				// The tag holds the position from this holder's last onBindViewHolder, and a tap
				// with no listener registered is ignored.
				int position = (int) view.getTag();
				mListener.onPlayClick(CameraListShopAdapter.this, view, position);
			}
		}
	}

	public void addItem(EZCameraInfo cameraInfo) {
		mCameraInfoList.add(cameraInfo);
	}

	public void setOnClickListener(OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Matches by reference identity (==), not equals.
	 */
	public void removeItem(EZCameraInfo cameraInfo) {
		for (int i = 0; i < mCameraInfoList.size(); i++) {
			if (cameraInfo == mCameraInfoList.get(i)) {
				mCameraInfoList.remove(i);
			}
		}
	}

	/**
	 * Calls shutdown, which stops new tasks without waiting for running ones, then drops the
	 * reference, so a second call finds null and does nothing.
	 */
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

	public interface OnClickListener {
		void onPlayClick(CameraListShopAdapter adapter, View view, int position);
	}

	public EZCameraInfo getItem(int position) {
		return null;
	}
}
