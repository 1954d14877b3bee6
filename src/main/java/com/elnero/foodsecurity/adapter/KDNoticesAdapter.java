/*
 * Feeds a ListView from an in-memory list of kindergarten notices that callers fill with addList
 * and empty with clearItem, each followed by notifyDataSetChanged so the list redraws. getView
 * recycles rows through a ViewHolder kept as the row's tag, and reads the unread mark from ACache
 * at every bind, so the mark follows the cache, not a field of the notice.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.ACache;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.KindergartenNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * The kindergarten's notices: title and time, marked while unread.
 */
public class KDNoticesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created empty and never replaced; getList hands out this same list, so edits made through it
     * are not followed by a redraw.
     */
    private List<KindergartenNotice> data;

    public KDNoticesAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public List<KindergartenNotice> getList() {
        return data;
    }

    public void addList(List<KindergartenNotice> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvUnread = (TextView) view.findViewById(R.id.tv_unread);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        KindergartenNotice item = data.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvTime.setText(item.getTime());
        // No cached string under "KindergartenNotice" plus the id means unread, e.g. id 42 looks
        // up "KindergartenNotice42"; once any value is stored there the label is blanked.
        holder.tvUnread.setText(ACache.get(context).getAsString("KindergartenNotice" + item.getId()) == null ? context.getString(R.string.unread) : "");
        return view;
    }

    private class ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvUnread;
    }
}
