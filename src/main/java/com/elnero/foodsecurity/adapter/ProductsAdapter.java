/*
 * Feeds an AdapterView with Product rows showing name, price in yuan and an icon for family packs.
 * setList swaps in the caller's list, while addList and clearItem change the current list. All
 * three call notifyDataSetChanged so the view redraws. getView reuses recycled rows through a
 * ViewHolder kept in each row's tag.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty ArrayList so getCount and addList work before setList; after setList it
     * is the caller's list.
     */
    private List<Product> data = null;

    public ProductsAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<Product>();
    }

    public void setList(List<Product> list) {
        // Keeps the reference, so later addList or clearItem calls change the caller's list.
        data = list;
        notifyDataSetChanged();
    }

    public List<Product> getList(){
    	return data;
    }
    
    public void addList(List<Product> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     *  删除所有的项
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
        // Uses the position as the id, so an id follows the slot, not the product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // Inflates and looks up views only when there is no recycled row; a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_buy_item, null);
            holder.tvproductname = (TextView) view.findViewById(R.id.tv_productname_list);
            holder.tvproducttotal = (TextView) view.findViewById(R.id.tv_producttotal_list);
            holder.icon_produt = (ImageView) view.findViewById(R.id.tv_producticon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.tvproductname.setText(data.get(position).getName());
        // The price is turned into text and parsed with Html.fromHtml; a price of 12 shows as
        // "12元".
        holder.tvproducttotal.setText(Html.fromHtml(String.valueOf(data.get(position).getPrice()) + "元"));
        // Only family packs show the icon; a recycled row's icon is cleared for other products.
        if(data.get(position).isFamilyPack()){
            holder.icon_produt.setImageResource(R.drawable.ic_home_black_36dp);
        } else {
            holder.icon_produt.setImageDrawable(null);
        }

        return view;
    }

    /**
     * Caches the row's three views so a reused row needs no findViewById calls.
     */
    private class ViewHolder {
        public TextView tvproductname;
        public TextView tvproducttotal;
        public ImageView icon_produt;
    }
}
