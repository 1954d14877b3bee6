/*
 * Lists the current user's orders with pay status 0, ten per page, in a pull-to-refresh list:
 * pulling down reloads from page one and pulling up appends the next page. Tapping an order opens
 * its details. Tapping pay opens the payment screen only for an order placed today, and only once
 * both payment configurations are loaded. Each successful response may be cached under
 * "OrderReview", and when offline the list shows that cached object instead of making a request.
 * aCache is assigned in initData, and getOrderInfoList reads it.
 */
package com.elnero.foodsecurity.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.ACache;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.OrderReviewAdapter;
import com.elnero.foodsecurity.base.BounceTopEnter;
import com.elnero.foodsecurity.bean.OrderInfo;
import com.elnero.foodsecurity.bean.OrderInfos;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.view.SlideBottomExit;
import com.elnero.foodsecurity.widget.PullToRefreshFooter;
import com.elnero.foodsecurity.widget.PullToRefreshHeader;
import com.elnero.foodsecurity.widget.TitleBar;
import com.elnero.foodsecurity.widget.pulltorefresh.IPullToRefresh;
import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshBase;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderReviewActivity extends BaseActivity {
    private TitleBar mTitleBar = null;
    private PullToRefreshListView mListView = null;
    private OrderReviewAdapter mAdapter;
    private BounceTopEnter mBasIn;
    private SlideBottomExit mBasOut;
    private ACache aCache;
    private int pageIndex = 1;

    @Override
    protected void initView() {
        StatusBarCompat.compat(OrderReviewActivity.this);
        setContentView(R.layout.activity_order_review);

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_orders);

        mTitleBar.setTitle(R.string.order);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The flag picks the view. The header gets the refresh-time header used in onSuccess, and
        // the footer gets the "more" style.
        mListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation scrollDirection) {
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context);
                } else {
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
                }
            }
        });
        // Both ends can refresh. The listener passes the flag on, so a header pull resets paging
        // and a footer pull appends.
        mListView.setMode(IPullToRefresh.Mode.BOTH);
        mListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
                getOrderInfoList(headerOrFooter);
            }
        });

        mAdapter = new OrderReviewAdapter(this);
        mAdapter.setOnPayClickListener(new OrderReviewAdapter.OnPayClickListener() {

            @Override
            public void onPayClick(BaseAdapter parent, View view, int position) {
                OrderInfo info = mAdapter.getItem(position);
                // Orders placed before today cannot be paid here. They get a dialog that offers to
                // leave this screen and order again.
                if (TimeUtils.isToday(info.getTime(), "yyyy-MM-dd kk:mm:ss")) {
                    Intent intent = new Intent(OrderReviewActivity.this, PayActivity.class);
                    intent.putExtra("buyname", info.getProduct().getName());
                    intent.putExtra("buynamecontext", info.getProduct().getRemark());
                    intent.putExtra("isPromotion", info.getProduct().isPromotion());
                    intent.putExtra("productCode", info.getProduct().getCode());
                    intent.putExtra("total", info.getTotal());
                    intent.putExtra("Number", info.getNumber());
                    intent.putExtra("phone", info.getParentUser().getUserName());
                    intent.putExtra("Id", info.getId());
                    // If either payment configuration is missing, the user sees an error toast and
                    // the configuration is requested again instead of opening the payment screen,
                    // so the user must tap pay again.
                    if (MyApplication.instance.getPayOnlineConfigure_zfb() == null) {
                        UIHelper.ToastMessage(OrderReviewActivity.this, "出错了，请稍后再试");
                        MyApplication.getPayConfig(OrderReviewActivity.this, true);
                    } else if (MyApplication.instance.getPayOnlineConfigure_wx() == null) {
                        UIHelper.ToastMessage(OrderReviewActivity.this, "出错了，请稍后再试");
                        MyApplication.getPayConfig(OrderReviewActivity.this, true);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    showPayOutTimeDialog();
                }
            }
        });
        mAdapter.setOnOrderClickListener(new OrderReviewAdapter.OnOrderClickListener() {

            @Override
            public void onOrderClick(BaseAdapter parent, View view, int position) {
                Intent intent = new Intent(OrderReviewActivity.this, OrderReviewDetailsActivity.class);
                OrderInfo orderInfo = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The whole order is passed as a Serializable extra, so OrderInfo and the objects
                // it holds must be serializable.
                bundle.putSerializable("orderInfo", orderInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);
        // The first load comes from onResume.

    }

    private void showPayOutTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderReviewActivity.this);
        builder.setTitle("提示");
        builder.setMessage("当前订单超过支付时间,请重新下单...");
        // The negative button closes this screen, and the positive button only dismisses the
        // dialog.
        builder.setNegativeButton("重新下单", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen starts a refresh of the list.
        mListView.setRefreshing();
    }

    private void getOrderInfoList(final boolean headerOrFooter) {
        if (isFinishing()) {
            return;
        }
        // Only a header refresh restarts at page 1. A footer load keeps the counter from the last
        // success.
        if (headerOrFooter) {// 是否刷新
            pageIndex = 1;
        }
        // When offline, the spinner is stopped first so it does not stay on, and the cached orders
        // then replace the list. With no cache the list is left as it is.
        if (!CommonUtils.isNetWorkConnected(this)) {
            mListView.onRefreshComplete();
            OrderInfos cached = (OrderInfos) aCache.getAsObject("OrderReview");
            if (cached == null) {
                return;
            }
            mAdapter.clearItem();
            mAdapter.addList(cached.getOrderInfos());
            return;
        }
        RequestParams params = new RequestParams(AppConfig.SERVER + "OrderInfoWcfService.svc/GetByUserIdAndPayStatus");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("payStatus", "0");
        // The user id comes from the logged-in parent user, so the request needs a logged-in user.
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId()+"");
        MyHttpUtils.get(this, params, OrderInfos.class, false, new MyRequestCallBack<OrderInfos>() {
            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(OrderInfos resultInfo) {
                mListView.onRefreshComplete();// 告诉控件数据已经更新完成
                if (headerOrFooter) {// 是否刷新
                    CharSequence currentTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                    // Only header layouts are requested, and each is cast to PullToRefreshHeader,
                    // which matches what the creator above returns for headers.
                    List<LoadingLayout> layouts = mListView.getLoadingLayoutProxy(true, false).getLayouts();
                    for (LoadingLayout layout : layouts) {
                        PullToRefreshHeader header = (PullToRefreshHeader) layout;
                        header.setLastRefreshTime(":" + currentTime);
                    }
                    mAdapter.clearItem();
                }
                // The adapter count is checked after a refresh has cleared it. On a refresh with 0
                // results the empty view is shown. With 7 results the footer is turned off, since
                // that was the last page. With 10 results after a refresh the footer is turned on
                // again. With 10 results from a footer load the footer state stays as it was.
                if (mAdapter.getCount() == 0 && resultInfo.getOrderInfos().size() == 0) {
                    TextView emptyView = (TextView) findViewById(R.id.tv_nodata);
                    mListView.setEmptyView(emptyView);
                } else if (resultInfo.getOrderInfos().size() < 10) {
                    mListView.setFooterRefreshEnabled(false);
                } else if (headerOrFooter) {
                    mListView.setFooterRefreshEnabled(true);
                }

                OrderInfos cached = (OrderInfos) aCache.getAsObject("OrderReview");
                // The cache is replaced only when the total count changes, so a later page with
                // the same total keeps the earlier object. Offline mode then shows that one
                // object, not every page loaded so far.
                if (cached == null || cached.getTotalCount() != (resultInfo.getTotalCount())) {
                    aCache.remove("OrderReview");
                    aCache.put("OrderReview", resultInfo);
                }
                // pageIndex advances on every success, even an empty one. The footer is already
                // off after a short page, so no empty page is requested again from the footer.
                pageIndex++;
                mAdapter.addList(resultInfo.getOrderInfos());
            }
        });

    }

    @Override
    protected void initData() {
        // The cache is set up here because getOrderInfoList reads it on the offline path and in
        // onSuccess.
        aCache = ACache.get(this);

    }
}
