/*
 * Backs an AdapterView list of complaint replies, each row showing a reply's content and its reply
 * time. setList swaps in the caller's list, addList appends to the current list and clearItem
 * empties it, and each then calls notifyDataSetChanged. getView reuses recycled rows through a
 * ViewHolder stored in the view's tag.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.ComplaintResult;

import java.util.ArrayList;
import java.util.List;

public class ComplaintResultsAdapter extends BaseAdapter {

    private Context context;
    private List<ComplaintResult> data;


    public ComplaintResultsAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later addList and clearItem calls change that same list,
     * and passing null makes getCount throw.
     */
    public void setList(List<ComplaintResult> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<ComplaintResult> getList() {
        return data;
    }

    public void addList(List<ComplaintResult> data) {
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
        // No bounds check is made, so an out-of-range position throws from List.get.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (null == convertView) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_complaintreply_list, null);

            holder.tvContent = (TextView) view.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.tvContent.setText(data.get(position).getContent());
        holder.tvTime.setText(data.get(position).getReplyTime());

        return view;
    }

    private class ViewHolder {
        public TextView tvContent;
        public TextView tvTime;
    }
}
