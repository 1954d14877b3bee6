/*
 * Binds a caller-owned camera list to a RecyclerView: each card shows the remark or else the name,
 * an icon chosen by isMess, and a play button. Taps on play go to one optional listener along with
 * this adapter and the bound position, so the receiver can call getItem to find the camera.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Camera;

import java.util.List;

/**
 * The second cloud's cameras, a card each with the camera's remark and whether it is the class's
 * or the kitchen's; a tap on the play button goes to the listener.
 */
public class NMCameraRecycleAdapter extends RecyclerView.Adapter<NMCameraRecycleAdapter.ViewHolder> {

    public interface OnClickListener {
        void onPlayClick(NMCameraRecycleAdapter adapter, View view, int position);
    }

    private final Context context;
    private final List<Camera> cameras;
    /**
     * May stay null or be set at any time; it is read when a tap happens, not when a card is
     * bound.
     */
    private OnClickListener listener;

    public NMCameraRecycleAdapter(Context context, List<Camera> cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public Camera getItem(int position) {
        return cameras.get(position);
    }

    /** Nothing runs in the background here; kept for the screen's clean-up call. */
    public void shutDownExecutorService() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mycameralist_small_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Camera camera = cameras.get(position);
        // Only a null remark falls back to the name.
        holder.name.setText(camera.getRemark() == null ? camera.getName() : camera.getRemark());
        // Mess cameras get the kitchen drawable, all others the classroom one.
        holder.icon.setImageResource(camera.isMess() ? R.drawable.kitchenroomss : R.drawable.classroomss);
        // A new click handler replaces the old one at each bind, since holders are recycled across
        // positions.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(NMCameraRecycleAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; unlike the ListView adapters there is no null check here.
        return cameras.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;
        final ImageView play;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_cameraName);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            play = (ImageView) itemView.findViewById(R.id.item_play_btn);
        }
    }
}
