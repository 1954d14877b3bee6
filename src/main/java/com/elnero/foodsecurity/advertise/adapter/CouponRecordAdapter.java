/*
 * Backs a ListView-style list of coupon records. Callers append pages with addList or empty the
 * list with clearItem, and both notify the attached view. getView then binds each record's order
 * time and use time into a reused row layout. The adapter keeps its own ArrayList, so the caller's
 * list object is never stored here; only its elements are copied in.
 */
package com.elnero.foodsecurity.advertise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.advertise.bean.CouponRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class CouponRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty rather than null, so getCount returns 0 before the first addList.
     */
    private List<CouponRecordResponse.CouponRecord> list = new ArrayList<>();

    public CouponRecordAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Appends instead of replacing, so repeated calls accumulate rows. A null argument throws from
     * addAll.
     */
    public void addList(List<CouponRecordResponse.CouponRecord> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItem() {
        list.clear();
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
        // The position doubles as the id, so a row's id changes whenever clearItem and addList
        // rebuild the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Only a freshly inflated row looks up its three TextViews. A recycled row returns the
        // same holder from its tag, which is why setTag runs before the row is first returned.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.couponrecord_item, null);
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            viewHolder.changeTime = convertView.findViewById(R.id.tv_changetime);
            viewHolder.useTime = convertView.findViewById(R.id.tv_usetime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every row shows this same fixed label; only the two times differ per record.
        viewHolder.name.setText("一个月专网服务费");
        viewHolder.changeTime.setText(list.get(position).getOrderTime());
        viewHolder.useTime.setText(list.get(position).getUseTime());

        return convertView;
    }

    class ViewHolder {

        private TextView name;
        private TextView changeTime;
        private TextView useTime;

    }
}
