/*
 * Adapter that shows students one line each, with name, gender label and birthday, in a row layout
 * whose second text view is hidden. The backing list is filled through setList, addList and
 * clearItem, and getView binds each row through a ViewHolder cached as the view tag.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Student;

import java.util.ArrayList;
import java.util.List;

public class StudentsAdapter extends BaseAdapter {
	private List<Student> data;
	private Context context;

	public StudentsAdapter(Context context) {
		super();
		this.context = context;
		data = new ArrayList<>();
	}

	public void setList(List<Student> list) {
		// Stores the caller's list without copying, so addList and clearItem then change that same
		// list.
		data = list;
		notifyDataSetChanged();
	}

	public List<Student> getList() {
		return data;
	}

	public void addList(List<Student> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void clearItem() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the row is built; an out-of-range position throws from
		// List.get.
		Student item = (Student) getItem(position);
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_school_list, null);
			holder.tvSchoolAddress = ((TextView) view
					.findViewById(R.id.tv_schooladdress));
			holder.tvSchoolName = ((TextView) view
					.findViewById(R.id.tv_schoolname));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// isGender true selects the first label and false the second; the three parts are joined
		// by a single backslash, giving name\label\birthday.
		String sex = item.isGender() ? "男" : "女";
		holder.tvSchoolName.setText(item.getName() + "\\"
				+ sex+"\\"+item.getBirthday());
		// The address view is hidden on every bind, so recycled rows never show it.
		holder.tvSchoolAddress.setVisibility(View.GONE);

		return view;
	}

	private class ViewHolder {
		public TextView tvSchoolName;
		public TextView tvSchoolAddress;
	}

}
