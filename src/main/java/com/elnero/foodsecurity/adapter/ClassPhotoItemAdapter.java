/*
 * Feeds a grid of images from a list of addresses, one cell per entry, loading each with Glide
 * into a reused cell.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnero.foodsecurity.R;

import java.util.List;

/**
 * One day's photos in a grid, each loaded from its full address.
 */
public class ClassPhotoItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> urls;

    public ClassPhotoItemAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells, so getView never runs for it.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; only its image is replaced.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_single_image, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv);
        // Glide replaces any load still pending on this ImageView, so a recycled cell doesn't keep
        // an old photo; the same drawable shows while loading and on error.
        Glide.with(context).load(urls.get(position)).centerCrop().placeholder(R.drawable.class_photo_error)
                .error(R.drawable.class_photo_error).into(image);
        return view;
    }
}
