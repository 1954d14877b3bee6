/*
 * Lists the parent's complaints from a list the adapter owns; callers add entries with addList and
 * empty it with clearItem, and each of these redraws the list. Rows are inflated once and reused,
 * with their text views kept in a ViewHolder on the view's tag.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Complaint;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent's suggestions: title, kind and time.
 */
public class ComplaintsAdapter extends BaseAdapter {

    private Context context;
    private List<Complaint> data;

    public ComplaintsAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * The live list, not a copy; changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List<Complaint> getList() {
        return data;
    }

    /**
     * Appends after what is there, so a caller wanting a fresh list calls clearItem first.
     */
    public void addList(List<Complaint> data) {
        this.data.addAll(data);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with no parent, so the item layout's root layout parameters are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_complaint, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvType = (TextView) view.findViewById(R.id.tv_type);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            // The holder rides on the tag so a reused row skips the findViewById calls.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        Complaint item = data.get(position);
        holder.tvTitle.setText(item.getTitle());
        // Type 1 gets the first label; any other value, 0 included, gets the second.
        holder.tvType.setText(item.getType() == 1 ? "食品安全" : "系统建议");
        holder.tvTime.setText(item.getTime());
        return view;
    }

    private class ViewHolder {
        public TextView tvTitle;
        public TextView tvType;
        public TextView tvTime;
    }
}
