/*
 * Adapter that lists sign records for one student, each row showing the student's name and the
 * sign time followed by a week text. setData and addData both replace the backing list and refresh
 * the view, while clearItems empties it in place. Rows reuse a ViewHolder stored as the view tag.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.StudentSignRecordDtos;
import com.elnero.foodsecurity.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentSignActivityAdapter extends BaseAdapter {
	private List<StudentSignRecordDtos.DataEntity> data;

	private Context context;

	public StudentSignActivityAdapter(Context context) {
		super();
		this.context = context;
		data = new ArrayList<>();
	}

	public List<StudentSignRecordDtos.DataEntity> getData() {
		return data;
	}

	public void setData(List<StudentSignRecordDtos.DataEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void addData(List<StudentSignRecordDtos.DataEntity> data) {
		// Assigns the given list rather than appending to the current one, so after this call only
		// the records passed in are shown.
		this.data = data;
		notifyDataSetChanged();
	}

	public void clearItems() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// No range check here: positions outside 0 to getCount() - 1 throw from List.get.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_studentsign_item, null);
			holder.studentName = (TextView) view.findViewById(R.id.name);
			holder.signTime = (TextView) view.findViewById(R.id.sign_time);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The name comes from the logged-in parent user's student, not from the record, so all
		// rows show the same name.
		holder.studentName.setText(MyApplication.getApplication().getParentUser()
				.getParentInfo().getStudent().getName() + "");
		// The sign time must be non-null here; a space separates it from the week text that
		// TimeUtils returns for it.
		holder.signTime.setText(data.get(position).getSignTime().concat(" " + TimeUtils.getWeekByDateStr(data.get(position).getSignTime())));
		return view;
	}

	public class ViewHolder {
		private TextView studentName;
		private TextView signTime;
	}

}
