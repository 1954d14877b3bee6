/*
 * Shows a list of groups, one per string in phoList, each with that string as its heading and a
 * grid of photos below it taken from map under the same string. Each bind builds a fresh
 * NmPhotoGridAdapter for the row's grid and tags the grid with the row position. A tap on a photo
 * therefore reports both the row and the photo index to the registered NmOnClickListener.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NmClaPhoRecycleAdapter extends RecyclerView.Adapter<NmClaPhoRecycleAdapter.ViewHolder> {
    private Context mContext = null;
    private List<String> phoList = new ArrayList<>();
    private HashMap<String,List<String>> map = new HashMap<>();
    private NmOnClickListener mListener;//自定义的点击监听接口
    NmPhotoGridAdapter adapter;
    /**
     * The key list is copied, so later changes to the caller's list don't show here, but map is
     * kept by reference. Map must hold a list for every key, since the grid adapter copies that
     * list when a row binds.
     */
    public NmClaPhoRecycleAdapter(Context context, List<String> phoList,HashMap<String,List<String>> map) {
        this.mContext = context;
        this.phoList.clear();
        this.phoList.addAll(phoList);
        this.map = map;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.myclasspho_adapter_item,  viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(phoList != null &&  phoList.size() > 0) {
            holder.tvPhotime.setText(phoList.get(position));
            // The field holds only the grid adapter of the most recently bound row; for row 2 with
            // key k, that row's grid shows map.get(k).
            adapter = new NmPhotoGridAdapter(mContext, map.get(phoList.get(position)));
            // The row position is stored on the grid so its item click can tell which row it came
            // from, beside the index of the tapped photo.
            holder.gvClassPho.setTag(position);
            holder.gvClassPho.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return phoList.size();
    }

    /**
     * Neither addItem nor clearItem calls notifyDataSetChanged, so the caller must notify for the
     * list to redraw.
     */
    public void addItem(String str) {
        phoList.add(str);
    }

    public void setList(List<String> list,HashMap<String,List<String>> map) {
        phoList.clear();
        phoList.addAll(list);
        this.map = map;
        notifyDataSetChanged();
    }
    public String  getItem(int pos) {
        return (pos >= 0 && getItemCount() > pos)?phoList.get(pos):null;
    }

    public void setOnClickListener(NmOnClickListener listener) {
        this.mListener = listener;
    }

    public void clearItem() {
        phoList.clear();
    }

    //点击监听接口
    public interface NmOnClickListener {
        void onPlayClick(NmClaPhoRecycleAdapter adapter, View view, int position, int index);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llGroup;
        public GridView gvClassPho;
        public TextView tvPhotime;

        public ViewHolder(View view) {
            super(view);
            llGroup = (LinearLayout) view.findViewById(R.id.ll_group_photo);
            gvClassPho = (GridView) view.findViewById(R.id.gv_photo_item);
            tvPhotime = (TextView) view.findViewById(R.id.tv_photime);
            gvClassPho.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // setOnClickListener must have been called before any photo is tapped.
                    int row = (int) parent.getTag();
                    mListener.onPlayClick(NmClaPhoRecycleAdapter.this, parent, row, position);
                }
            });
        }

    }
}
