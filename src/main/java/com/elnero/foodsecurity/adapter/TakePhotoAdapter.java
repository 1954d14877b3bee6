/*
 * Adapter that lists photo-day entries, each row showing the entry's remark and upload time. The
 * backing list changes through addList, deleteItem, clearList and setData, each of which refreshes
 * the view. getView records the last row it returned in a field that getViewHolder hands back, and
 * a listener with delete and click callbacks by position can be registered.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.PhotoDayResponse;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoAdapter extends BaseAdapter {
	private List<PhotoDayResponse.DataEntity> list;
	private Context mContext;
	/**
	 * Last row view returned by getView; null until the first row is built.
	 */
	private View view;
	public TakePhotoAdapter(Context mContext) {
		this.mContext=mContext;
		list=new ArrayList<>();
	}
	public List<PhotoDayResponse.DataEntity> getData(){
		return list;
	}
	public void addList(List<PhotoDayResponse.DataEntity> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	public void deleteItem(int position){
		// position must lie between 0 and getCount() - 1, or List.remove throws before the view is
		// notified.
		list.remove(position);
		notifyDataSetChanged();
	}
	public void clearList(){
		list.clear();
		notifyDataSetChanged();
	}
	public void setData(List<PhotoDayResponse.DataEntity> list){
		// Replaces the backing list with the caller's own list, so addList and deleteItem then
		// change that list.
		this.list= list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_photo_item,null);
			holder=new ViewHolder();
			holder.tv_action=(TextView)convertView.findViewById(R.id.action);
			holder.tv_takeTime=(TextView)convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		holder.tv_action.setText(list.get(position).getRemark());
		holder.tv_takeTime.setText(list.get(position).getUploadTime());
		view=convertView;
		return convertView;
	}
	public View getViewHolder(){
		return view;
	}
	private  OnSwipeListener mOnSwipeListener;
	public void setOnSwipeListener(OnSwipeListener mOnSwipeListener) {
		this.mOnSwipeListener = mOnSwipeListener;
	}
	public interface OnSwipeListener {
		void onDel(int pos);
		void onCli(int pos);
	}
	public class ViewHolder{

		private TextView tv_action;
		private TextView tv_takeTime;
	}
}
