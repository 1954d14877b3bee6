/*
 * Feeds a grid of images, one per name in the list, each loaded by Glide from
 * AppConfig.PHOTODETAIL with the name appended. Each image is cropped to fill its cell and shows
 * the same drawable while loading and on failure. Recycled row views keep their ImageView in a
 * tag-held view holder.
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

public class PhotoGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<String> mdatas = new ArrayList<>();
    private Context mContext;

    /**
     * The names are copied, so the caller's list must not be null and later changes to it don't
     * reach the grid.
     */
    public PhotoGridAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        mdatas.clear();
        mdatas.addAll(list);
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    /**
     * Clears the names without notifying, so the caller must call notifyDataSetChanged.
     */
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

        Glide.with(mContext).load(AppConfig.PHOTODETAIL.concat(mdatas.get(i)))
                .centerCrop().placeholder(R.drawable.class_photo_error).error(R.drawable.class_photo_error).into(viewHolder.mImageView);
        return view;
    }

    private final class ViewHolder {
        ImageView mImageView;
    }
}
