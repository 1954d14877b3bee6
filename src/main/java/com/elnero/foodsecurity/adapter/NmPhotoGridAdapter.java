/*
 * Feeds a grid of thumbnail images, one per file name in the list, loading each one through Glide
 * from a URL built from AppConfig.SERVER. The view holder stored in each row view's tag lets
 * recycled views skip the layout lookup.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;

import java.util.ArrayList;
import java.util.List;

public class NmPhotoGridAdapter extends BaseAdapter  {

    private LayoutInflater mInflater;

    private List<String> mdatas = new ArrayList<>();
    private Context mContext;

    /**
     * The names are copied, so later changes to the caller's list don't reach the grid; the list
     * must not be null.
     */
    public NmPhotoGridAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        mdatas.clear();
        mdatas.addAll(list);
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    public void clearItem() {
        mdatas.clear();
    }

    @Override
    public Object getItem(int i) {
        return mdatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        if (view == null)
        {
            view = mInflater.inflate(R.layout.item_single_image, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) view
                    .findViewById(R.id.iv);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only the first two colon-separated parts of SERVER are kept, joined back with a colon
        // before 8081 is appended, so SERVER must hold at least one colon; for a:b:c and name
        // x.jpg the URL is a:b:8081/thumbimg/x.jpg.
        String[] split = AppConfig.SERVER.split(":");
        String ip = split[0];
        String port = split[1];
        Glide.with(mContext).load(ip+":"+port+":8081/thumbimg/" + mdatas.get(i)) //拼接url
                .placeholder(R.drawable.class_photo_error).error(R.drawable.class_photo_error)//失败图片
                .centerCrop().into(viewHolder.mImageView);
        return view;
    }

    private final class ViewHolder {
        ImageView mImageView;
    }
}
