/*
 * Adapter that binds student sign records to list rows, each showing a coloured photo background,
 * a student name, a class name and a sign time. Callers fill the backing list through setList,
 * addList, addItem or clearItem, and the list view builds rows through getCount, getItem and
 * getView. Rows are recycled through a ViewHolder kept as the view tag, so getView resets every
 * field it sets only on some branches. The name and class on each row come from the logged-in
 * parent user held by MyApplication, not from the record.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.StudentSignRecordDtos;
import com.elnero.foodsecurity.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SignListAdapter extends BaseAdapter{
	private Context mContext = null;
	
	private static final String TAG = "CameraListAdapter";
	private ArrayList<StudentSignRecordDtos.DataEntity> data = null;
	public SignListAdapter(Context context) {
		mContext = context;
		data = new ArrayList<>();
	}
	public void setList(ArrayList<StudentSignRecordDtos.DataEntity> list){
		// Keeps the caller's list itself, without copying, so later addList, addItem and clearItem
		// calls change that same list.
		data = list;
		notifyDataSetChanged();
	}
	public List<StudentSignRecordDtos.DataEntity> getList(){
		return data;
	}
	public void addList(List<StudentSignRecordDtos.DataEntity> list){
		data.addAll(list);
		notifyDataSetChanged();
	}
	public void clearItem(){
		data.clear();
		notifyDataSetChanged();
	}
	public void addItem(StudentSignRecordDtos.DataEntity listItem){
		// Unlike the other mutators this does not call notifyDataSetChanged, so the new item
		// appears only after a later notify.
		data.add(listItem);
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public StudentSignRecordDtos.DataEntity getItem(int position) {
		// Out-of-range positions yield null instead of throwing, and getView relies on this by
		// checking item for null.
		if (position < 0 || getCount() <= position) return null;
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// A new row is inflated and its child views are cached in a ViewHolder tag, while a
		// recycled row reuses that holder without looking the views up again.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.sign_list_item, null);
			holder.rlSignItem = ((RelativeLayout)view.findViewById(R.id.rl_sign_item));
			holder.ivModelPho = ((ImageView)view.findViewById(R.id.iv_model_pho));
			holder.tvStudentName = ((TextView)view.findViewById(R.id.tv_student_name));
			holder.tvClassName = ((TextView)view.findViewById(R.id.tv_class_name));
			holder.tvSignTime = ((TextView)view.findViewById(R.id.tv_sign_time));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		StudentSignRecordDtos.DataEntity item = getItem(position);
		holder.ivModelPho.setBackground(null);
		// Row colour cycles every four positions: position 5 gives 5 % 4 = 1, so it gets the
		// second selector and the yellow photo background. The default branch is reached only for
		// negative positions.
		switch (position%4) {
			case 0:
				holder.rlSignItem.setBackground(mContext.getResources().getDrawable(R.drawable.list_sign_item_selector));
				// The photo background is only set for a positive student id; it was cleared above,
				// so a recycled row keeps none from its previous position.
				if(item != null && item.getStudentid() > 0){
					holder.ivModelPho.setBackground(mContext.getResources().getDrawable(R.drawable.green_backage));
				}
				break;
			case 1:
				holder.rlSignItem.setBackground(mContext.getResources().getDrawable(R.drawable.list_sign_item_selector1));
				if(item != null && item.getStudentid() > 0){
					holder.ivModelPho.setBackground(mContext.getResources().getDrawable(R.drawable.yellow_backage));
				}
				break;
			case 2:
				holder.rlSignItem.setBackground(mContext.getResources().getDrawable(R.drawable.list_sign_item_selector2));
				if(item != null && item.getStudentid() > 0){
					holder.ivModelPho.setBackground(mContext.getResources().getDrawable(R.drawable.blue_backage));
				}
				break;
			case 3:
				holder.rlSignItem.setBackground(mContext.getResources().getDrawable(R.drawable.list_sign_item_selector3));
				if(item != null && item.getStudentid() > 0){
					holder.ivModelPho.setBackground(mContext.getResources().getDrawable(R.drawable.red_backage));
				}
				break;
			default:
				break;
		}
		// Rows without a positive student id show no name, class or time.
		if(item != null && item.getStudentid() > 0){
			// Name and class are read from the current parent user's one student and room, so
			// every valid row shows the same name and class.
			holder.tvStudentName.setText(MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getName()+"");
			holder.tvClassName.setText(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getName());
			// A null or empty sign time shows a fixed placeholder; otherwise the week text from
			// TimeUtils is appended directly, with no separator.
			if(item.getSignTime() != null && !TextUtils.isEmpty(item.getSignTime())){
				holder.tvSignTime.setText(item.getSignTime().concat(TimeUtils.getWeekByDateStr(item.getSignTime())));
			}else{
				holder.tvSignTime.setText("空");
			}
		}else{
			holder.tvStudentName.setText("");
			holder.tvClassName.setText("");
			holder.tvSignTime.setText("");
		}

		return view;
	}
	public static class ViewHolder {
		public RelativeLayout rlSignItem;
		public ImageView ivModelPho;
		public TextView tvStudentName;
		public TextView tvClassName;
		public TextView tvSignTime;

	}
}
