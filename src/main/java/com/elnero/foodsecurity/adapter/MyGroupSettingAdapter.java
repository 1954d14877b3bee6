/*
 * Shows a caller-owned list of JPush IM UserInfo members in an AdapterView, inflating one member
 * cell per row or reusing a recycled one, and setting only the name text on each bind.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * The class group's members, a cell each with the member's name.
 */
public class MyGroupSettingAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserInfo> members;

    public MyGroupSettingAdapter(Context context, List<UserInfo> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        // A null member list shows no cells.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        UserInfo member = members.get(position);
        ((TextView) view.findViewById(R.id.tv_member_name)).setText(
                member.getNickname() == null ? member.getUserName() : member.getNickname());
        return view;
    }
}
