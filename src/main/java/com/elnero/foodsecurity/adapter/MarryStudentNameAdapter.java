/*
 * Shows a caller-owned list of students in a ListView, one reused school-list row each, with the
 * name in the first text view and sex plus birthday in the second.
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

import java.util.List;

/**
 * The children of the class whose names match what the parent typed: name, sex and birthday.
 */
public class MarryStudentNameAdapter extends BaseAdapter {

    private final Context context;
    private final List<Student> data;

    public MarryStudentNameAdapter(Context context, List<Student> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return data == null ? 0 : data.size();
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
        // A recycled row is reused as is; both texts are set again below, so it carries nothing of
        // the previous student.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_school_list, parent, false);
        Student student = data.get(position);
        ((TextView) view.findViewById(R.id.tv_schoolname)).setText(student.getName());
        ((TextView) view.findViewById(R.id.tv_schooladdress)).setText((student.isGender() ? "男" : "女") + "  " + student.getBirthday());
        return view;
    }
}
