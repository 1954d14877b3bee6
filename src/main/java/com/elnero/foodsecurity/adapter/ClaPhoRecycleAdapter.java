/*
 * Shows strings grouped by key: each row displays a key from phoList as its heading above a
 * GridView built from that key's list in the map. onBindViewHolder builds a fresh PhotoGridAdapter
 * on each bind and stores the row position on the grid's tag. A grid item click then reports both
 * that row position and the cell's index within the grid to the registered OnClickListener.
 * setList replaces the keys and the map together and rebinds.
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

public class ClaPhoRecycleAdapter extends RecyclerView.Adapter<ClaPhoRecycleAdapter.ViewHolder>{
		private OnClickListener mListener = null;
		private Context mContext = null;
		private List<String> phoList = new ArrayList<String>();
		private HashMap<String, List<String>> map = new HashMap<>();
		PhotoGridAdapter  adapter;

		/**
		 * The key list is copied into the adapter's own list, but the map is held by reference, so
		 * later changes to the caller's map are seen on the next bind.
		 */
		public ClaPhoRecycleAdapter(Context mContext, List<String> phoList,HashMap<String, List<String>> map) {
			this.mContext = mContext;
			this.phoList.clear();
			this.phoList.addAll(phoList);
			this.map = map;
		}
		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.myclasspho_adapter_item, parent,false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// The size check skips binding entirely when there are no keys.
			if (phoList != null && phoList.size() > 0) {
				holder.tvPhotime.setText(phoList.get(position));
				// The adapter field is overwritten on every bind, so it refers only to the grid of
				// the most recently bound row.
				adapter = new PhotoGridAdapter(mContext, map.get(phoList.get(position)));

				holder.gvClassPho.setTag(position);
				holder.gvClassPho.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public int getItemCount() {
			return phoList.size();
		}
		class ViewHolder extends RecyclerView.ViewHolder{
			public LinearLayout llGroup;
			public GridView  gvClassPho;
			public TextView tvPhotime;
			public ViewHolder(View itemView) {
				super(itemView);
				llGroup = (LinearLayout) itemView.findViewById(R.id.ll_group_photo);
				gvClassPho  = (GridView) itemView.findViewById(R.id.gv_photo_item);
				tvPhotime = (TextView) itemView.findViewById(R.id.tv_photime);
				gvClassPho.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
						// The tag set in onBindViewHolder identifies the row, and index is the
						// tapped cell in that row's grid: the third cell under the second key
						// reports position 1 and index 2.
						int position = (int) adapterView.getTag();
						mListener.onPlayClick(ClaPhoRecycleAdapter.this, adapterView, position, index);
					}
				});
			}


		}
		/**
		 * Appends a key without notifying, and that row's grid is built from map.get(key) when it
		 * binds.
		 */
		public void addItem(String string) {
			phoList.add(string);
		}
		/**
		 * Copies the new keys instead of keeping the caller's list, then rebinds all rows.
		 */
		public void setList(List<String> list,HashMap<String, List<String>> map) {
			phoList.clear();
			phoList.addAll(list);
			this.map = map;
			notifyDataSetChanged();
		}

		public String getItem(int position) {
			return (position >= 0 && this.getItemCount() > position) ?  phoList.get(position) : null;
		}

		public interface OnClickListener {
			void onPlayClick(ClaPhoRecycleAdapter adapter, View view, int position, int index);
		}

		public void setOnClickListener(OnClickListener listener) {
			mListener = listener;
		}

		public void clearItem(){phoList.clear();}
	}
