/*
 * Lists FAQ questions from a list the adapter owns and reports a tap on a row to an
 * OnQuestionClickListener. addList appends and clearItem empties, each redrawing the list; rows
 * are reused through a ViewHolder on the view's tag.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.FAQ;

import java.util.ArrayList;
import java.util.List;

/**
 * The help FAQ's questions; a tap on one goes to the listener.
 */
public class HlepsAdapter extends BaseAdapter {

    private Context context;
    private List<FAQ> data;
    /**
     * May be null; taps are ignored until one is set.
     */
    private OnQuestionClickListener listener;

    /**
     * A tap on a question, with its position in the list.
     */
    public interface OnQuestionClickListener {
        /**
         * position is the row's index in getList, so getList().get(position) gives the tapped FAQ.
         */
        void onQuestionClick(BaseAdapter adapter, View v, int position);
    }

    public HlepsAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * The live list, not a copy.
     */
    public List<FAQ> getList() {
        return data;
    }

    /**
     * Appends after what is there; call clearItem first for a fresh list.
     */
    public void addList(List<FAQ> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_faq, null);
            holder.tvQuestion = (TextView) view.findViewById(R.id.tv_question);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        FAQ item = data.get(position);
        holder.tvQuestion.setText(item.getQuestion());
        // Set again on every bind, since a reused row now stands for a new position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after the rows are drawn still gets the
                // taps.
                if (listener != null) {
                    listener.onQuestionClick(HlepsAdapter.this, v, position);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        public TextView tvQuestion;
    }
}
