/*
 * Renders video replay records as RecyclerView cards showing course name, replay time range and
 * open end time, and passes card taps to a registered listener. The adapter keeps the caller's
 * list by reference, so edits on either side change the same rows. onBindViewHolder stores each
 * row's position as the card's tag, and ViewHolder.onClick reads that tag back to hand the
 * position to OnClickListener.onPlayClick. addItem, removeItem and clearItem change the list
 * without calling any notify method, so any redraw is up to the caller.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.VideoReplayInfoDto;

import java.util.List;

public class PlayRealTimeAdapter extends  RecyclerView.Adapter<PlayRealTimeAdapter.ViewHolder> {

    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    private Context mContext = null;
    /**
     * Assigned by reference in the constructor, so the caller's list and this adapter share the
     * same elements.
     */
    private List<VideoReplayInfoDto> mPlayTime = null;
    /**
     * Stays null until setOnClickListener is called, and taps are ignored while it is null.
     */
    private OnClickListener mListener;

    /*播放监听接口*/
    public interface OnClickListener
    {
        /**
         * The position comes from the tag set on the card at bind time.
         */
        void onPlayClick(PlayRealTimeAdapter adapter, View view, int position);
    }

    public PlayRealTimeAdapter()
    {

    }

    public PlayRealTimeAdapter(Context context, List<VideoReplayInfoDto> aList)
    {
        this.mContext = context;
        this.mPlayTime = aList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent for layout params but with attachToRoot false, because the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.real_play_time_item,parent, false);

        return new PlayRealTimeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        VideoReplayInfoDto replayInfo = mPlayTime.get(position);

        // The tag is overwritten on every bind, so a recycled card always reports the row it
        // currently shows.
        holder.cardView.setTag(position);
        // For a null element no text is set, so a recycled card keeps the texts of the row it
        // showed before.
        if (replayInfo != null) {
            /*课题名称*/
            if(mPlayTime.get(position).getCourseName() != null && !TextUtils.isEmpty(mPlayTime.get(position).getCourseName())) {
                holder.tvRealCourseName.setText("课题名称:" + mPlayTime.get(position).getCourseName());
            } else{
                holder.tvRealCourseName.setText("课题名称:" + "无");
            }

            /*回放时间段*/
            if(mPlayTime.get(position).getVideoStartTime() != null && !TextUtils.isEmpty(mPlayTime.get(position).getVideoStartTime()) && mPlayTime.get(position).getVideoEndTime() != null && !TextUtils.isEmpty(mPlayTime.get(position).getVideoEndTime())) {
                holder.tvRealPlayBackTime.setText("回放时间:" + mPlayTime.get(position).getVideoStartTime()+"-"+mPlayTime.get(position).getVideoEndTime());
            } else{
                holder.tvRealPlayBackTime.setText("回放时间:" + "无");
            }

            /*截止时间段*/
            if(mPlayTime.get(position).getOpenEndTime() != null && !TextUtils.isEmpty(mPlayTime.get(position).getOpenEndTime())) {
                holder.tvRealPlayOpenEndName.setText("截止时间:" + mPlayTime.get(position).getOpenEndTime());
            } else{
                holder.tvRealPlayOpenEndName.setText("截止时间:" + "无");
            }

        }
    }

    @Override
    public int getItemCount() {
        // The shared list's current size.
        return mPlayTime.size();
    }

    public void addItem(VideoReplayInfoDto aItem)
    {
        this.mPlayTime.add(aItem);
    }

    public VideoReplayInfoDto getItem(int position)
    {
        VideoReplayInfoDto item = null;

        // An index below zero or past the end returns null instead of throwing.
        if (position >= 0 && this.getItemCount() > position)
        {
            item = this.mPlayTime.get(position);
        }

        return item;
    }

    public void setOnClickListener(OnClickListener aListener)
    {
        this.mListener = aListener;
    }


    /**
     * A non-static inner class, so onClick can reach the adapter's mListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView tvRealCourseName;
        public TextView tvRealPlayBackTime;
        public TextView tvRealPlayOpenEndName;

        private final CardView cardView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.camera_item_cd);
            tvRealCourseName = (TextView) itemView.findViewById(R.id.tv_kind_course_name);
            tvRealPlayBackTime = (TextView) itemView.findViewById(R.id.tv_kind_start_time);
            tvRealPlayOpenEndName = (TextView) itemView.findViewById(R.id.tv_kind_open_end_time);

            // Only the card is clickable, and this holder handles its clicks.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if (PlayRealTimeAdapter.this.mListener != null)
            {
                // Unboxes the Integer that onBindViewHolder stored on the card.
                int position = (Integer) v.getTag();

                PlayRealTimeAdapter.this.mListener.onPlayClick(PlayRealTimeAdapter.this, v, position);
            }
        }
    }

    /**
     *  移除指定的项
     */
    public void removeItem(VideoReplayInfoDto aItem)
    {
        int position;

        // Matches by reference (==), not equals, so only that same instance is removed.
        for (position = 0; position < mPlayTime.size(); position++)
        {
            if (aItem == mPlayTime.get(position))
            {
                mPlayTime.remove(position);
            }
        }
    }
    /**
     *  移除所有项
     */
    public void clearItem()
    {
        // Empties the shared list, so the caller's list is cleared too.
        mPlayTime.clear();
    }
}
