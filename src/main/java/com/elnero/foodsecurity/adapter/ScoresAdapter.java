/*
 * Feeds an AdapterView with point-exchange grades, one row per grade, showing the points and the
 * number of days. It uses the same list_buy_item layout and view ids as the product list. setList,
 * addList and clearItem replace or change the backing list and call notifyDataSetChanged. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.GetScoreInfo;

import java.util.ArrayList;
import java.util.List;

public class ScoresAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty ArrayList so getCount and addList work before setList is called.
     */
    private List<GetScoreInfo.ExchangeGrades> data = null;

    public ScoresAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<GetScoreInfo.ExchangeGrades>();
    }

    public void setList(List<GetScoreInfo.ExchangeGrades> list) {
        // Keeps the caller's list by reference; later addList and clearItem calls change that
        // list.
        data = list;
        notifyDataSetChanged();
    }

    public List<GetScoreInfo.ExchangeGrades> getList() {
        return data;
    }

    public void addList(List<GetScoreInfo.ExchangeGrades> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 删除所有的项
     */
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
        // Uses the position as the id, so ids follow slots rather than grades.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // Inflates only when no recycled row is given; otherwise the tag supplies the cached
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The product-list views are reused: the name slot shows points and the total slot
            // shows days.
            view = inflater.inflate(R.layout.list_buy_item, null);
            holder.tvproductname = (TextView) view.findViewById(R.id.tv_productname_list);
            holder.tvproducttotal = (TextView) view.findViewById(R.id.tv_producttotal_list);
            holder.icon_produt = (ImageView) view.findViewById(R.id.tv_producticon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        GetScoreInfo.ExchangeGrades score = data.get(position);
        // A grade with point 100 and day 30 shows "100积分" and "30天".
        holder.tvproductname.setText(score.getPoint() + "积分");
        holder.tvproducttotal.setText(score.getDay() + "天");
        // Set on every bind, so every row, recycled or new, shows the same icon.
        holder.icon_produt.setImageResource(R.drawable.ic_home_black_36dp);

        return view;
    }

    private class ViewHolder {
        public TextView tvproductname;
        public TextView tvproducttotal;
        public ImageView icon_produt;
    }
}
