/*
 * Lists orders with product name, total, time and a payment status line, and routes taps on two
 * areas of each row to separate listeners. Each row's pay and number areas carry the row index as
 * their tag. One shared click handler reads that tag and the view id to decide whether the pay or
 * the order listener gets the call. The pay area takes clicks only while the order waits for
 * payment, so getView resets the listener, text colour and icon on every bind before the status
 * switch sets them again.
 */
package com.elnero.foodsecurity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.activity.BuyDetailsActivity;
import com.elnero.foodsecurity.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderReviewAdapter extends BaseAdapter {

    private List<OrderInfo> data;
    private Context context;

    private OnPayClickListener mPayListener;
    private OnOrderClickListener mOrderListener;

    public OrderReviewAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so addList and clearItem then change that
     * same list, and getList returns it.
     */
    public void setList(List<OrderInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<OrderInfo> getList() {
        return data;
    }

    public void addList(List<OrderInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearItem() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OrderInfo getItem(int i) {
        // Returns null for an index outside the list instead of throwing.
        return (i >= 0 && getCount() > i) ? data.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        this.mPayListener = listener;
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.mOrderListener = listener;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The two checks are independent, so a click on ll_pay reaches only the pay listener
            // and one on ll_number only the order listener, each with the row position read from
            // the tag set in getView.
            if (mPayListener != null) {
                final int position = (int) view.getTag();
                switch (view.getId()) {
                    case R.id.ll_pay:
                        mPayListener.onPayClick(OrderReviewAdapter.this, view, position);
                        break;
                }
            }
            if (mOrderListener != null) {
                final int position = (int) view.getTag();
                switch (view.getId()) {
                    case R.id.ll_number:
                        mOrderListener.onOrderClick(OrderReviewAdapter.this, view, position);
                        break;
                }
            }
        }
    };

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout parameters on the root of
            // item_orderreview_list are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_orderreview_list, null);
            holder.tvname = (TextView) view.findViewById(R.id.tv_ordername);
            holder.tvtotal = (TextView) view.findViewById(R.id.tv_ordertotal);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_ordertime);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_pay);
            holder.tvpaystatus = (TextView) view.findViewById(R.id.tv_orderpaystatus);
            holder.llpay = (LinearLayout) view.findViewById(R.id.ll_pay);
            holder.llnumber  = (LinearLayout) view.findViewById(R.id.ll_number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.tvname.setText(data.get(i).getProduct().getName());
        holder.tvtotal.setText("" + data.get(i).getTotal());
        holder.tvTime.setText(data.get(i).getTime() );
        // A recycled row may still carry the pay listener, red colour and visible icon from an
        // order that was waiting for payment, so they are reset here and set back only in the
        // WAIT_BUYER_PAY case.
        holder.llpay.setOnClickListener(null);
        holder.llnumber.setOnClickListener(mOnClickListener);
        // The row index is stored on both tappable areas for the shared click handler to read.
        holder.llpay.setTag(i);
        holder.llnumber.setTag(i);
        holder.tvpaystatus.setTextColor(Color.parseColor("#adadad"));
        holder.imageView.setVisibility(View.GONE);
        // Status 1 is waiting for payment and can be paid. Statuses 2, 3 and 4 show fixed text.
        // Any other value shows none.
        switch (data.get(i).getPayStatus()) {
            case BuyDetailsActivity.WAIT_BUYER_PAY:
                holder.tvpaystatus.setText("等待付款");
                holder.tvpaystatus.setTextColor(Color.RED);
                holder.llpay.setOnClickListener(mOnClickListener);
                holder.imageView.setVisibility(View.VISIBLE);
                break;
            case BuyDetailsActivity.TRADE_CLOSED:
                holder.tvpaystatus.setText("交易关闭");
                break;
            case BuyDetailsActivity.TRADE_SUCCESS:
                holder.tvpaystatus.setText("支付成功");
                break;
            case BuyDetailsActivity.TRADE_FINISHED:
                holder.tvpaystatus.setText("支付完成");
                break;
            default:
                holder.tvpaystatus.setText("");
                break;
        }
        return view;
    }
 //点击监听接口
    public interface OnPayClickListener {
        /**
         * Receives this adapter, the tapped pay area and the row position; it fires only for rows
         * waiting for payment.
         */
        void onPayClick(BaseAdapter adapter, View view, int position);
    }

    public interface OnOrderClickListener {
        /**
         * Receives the tapped number area and the row position; it fires for every row whatever
         * its status.
         */
        void onOrderClick(BaseAdapter adapter, View view, int position);
    }
    private class ViewHolder {
        TextView tvname;
        TextView tvtotal;
        ImageView imageView;
        TextView tvTime;
        TextView tvpaystatus;
        LinearLayout llpay;
        LinearLayout llnumber;
    }
}
