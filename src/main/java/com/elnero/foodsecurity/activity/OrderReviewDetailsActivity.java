/*
 * Shows one order handed over in the "orderInfo" serializable extra, filling the name, number,
 * time and total labels straight from it. Two separate switches map the payment status and the
 * order status to Chinese labels, both compared against the status constants of
 * BuyDetailsActivity. The pay row is made clickable only in the waiting-for-payment case. Its
 * listener then forwards the order's product, amount, number, id and the parent user's name to
 * PayActivity, but only once MyApplication holds both payment configurations.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.OrderInfo;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

//家长端订单查看界面

public class OrderReviewDetailsActivity extends BaseActivity {

    private TitleBar mTitleBar = null;
    private TextView tvname, tvnumber, tvpaystatus, tvTime, tvtotal, tvstatus;
    private ImageView imageView;
    private LinearLayout llpay;
    private ImageView img_succes;


    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_order_details);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.orderdetails);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化控件
        tvname = (TextView) findViewById(R.id.tv_ordername);
        tvnumber = (TextView) findViewById(R.id.tv_ordernumber);
        tvpaystatus = (TextView) findViewById(R.id.tv_orderpaystatus);
        tvTime = (TextView) findViewById(R.id.tv_ordertime);
        tvtotal = (TextView) findViewById(R.id.tv_ordertotal);
        tvstatus = (TextView) findViewById(R.id.tv_orderstatus);
        imageView = (ImageView) findViewById(R.id.iv_pay);
        llpay = (LinearLayout) findViewById(R.id.ll_pay);
        img_succes = (ImageView) findViewById(R.id.img_succes);

        // The extra must be present and hold an OrderInfo with a product, because every line below
        // dereferences it; it is final so the pay listener can capture it.
        final OrderInfo orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");

        tvname.setText(orderInfo.getProduct().getName());
        tvnumber.setText(orderInfo.getNumber());
        tvTime.setText(orderInfo.getTime());
        // Total is shown as its value followed by the yuan suffix, e.g. a total of 12.5 becomes
        // "12.5元".
        tvtotal.setText(orderInfo.getTotal() + "元");
        // Reset to a non-payable state first, so every status except WAIT_BUYER_PAY leaves the pay
        // icon hidden and the row without a listener.
        imageView.setVisibility(View.GONE);
        llpay.setOnClickListener(null);


        // Any pay status not matched here leaves tvpaystatus with whatever text the layout gives
        // it.
        switch (orderInfo.getPayStatus()) {
            case BuyDetailsActivity.WAIT_BUYER_PAY:
                tvpaystatus.setText("等待付款");
                tvpaystatus.setTextColor(Color.RED);
                // Only an unpaid order shows the pay icon, hides the success image and gets a pay
                // action.
                imageView.setVisibility(View.VISIBLE);
                img_succes.setVisibility(View.GONE);
                llpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //若没有支付配置，提示错误并重新获取
                        Intent intent = new Intent(OrderReviewDetailsActivity.this, PayActivity.class);
                        intent.putExtra("buyname", orderInfo.getProduct().getName());//商品名称
                        intent.putExtra("buynamecontext", orderInfo.getProduct().getRemark());//商品信息
                        intent.putExtra("isPromotion", orderInfo.getProduct().isPromotion());
                        intent.putExtra("productCode", orderInfo.getProduct().getCode());
                        intent.putExtra("total", orderInfo.getTotal());//金额
                        intent.putExtra("Number", orderInfo.getNumber());//订单号
                        // The parent user's user name is sent under the "phone" key, and
                        // PayActivity reads it from there.
                        intent.putExtra("phone", orderInfo.getParentUser().getUserName());//用户电话号码

                        intent.putExtra("Id", orderInfo.getId());//订单Id
                        // If either getPayOnlineConfigure_wx or getPayOnlineConfigure_zfb is still
                        // null, the tap only shows an error and asks MyApplication to fetch the
                        // configuration again, then returns without opening PayActivity. The user
                        // has to tap again after it loads.
                        if (MyApplication.instance.getPayOnlineConfigure_wx() == null) {
                            UIHelper.ToastMessage(OrderReviewDetailsActivity.this, "出错了，请稍后再试");
                            MyApplication.getPayConfig(OrderReviewDetailsActivity.this, true);
                            return;
                        }
                        if (MyApplication.instance.getPayOnlineConfigure_zfb() == null) {
                            UIHelper.ToastMessage(OrderReviewDetailsActivity.this, "出错了，请稍后再试");
                            MyApplication.getPayConfig(OrderReviewDetailsActivity.this, true);
                            return;
                        }
                        startActivity(intent);
                    }
                });
                break;
            case BuyDetailsActivity.TRADE_CLOSED:
                tvpaystatus.setText("交易关闭");
                break;
            case BuyDetailsActivity.TRADE_SUCCESS:
                tvpaystatus.setText("支付成功");
                break;
            case BuyDetailsActivity.TRADE_FINISHED:
                tvpaystatus.setText("支付完成");
                break;
        }


        // Order status uses the same constant set as pay status but different wording, so one code
        // can show two different labels, e.g. TRADE_SUCCESS reads 支付成功 above and 交易成功 here.
        switch (orderInfo.getStatus()) {
            case BuyDetailsActivity.WAIT_BUYER_PAY:
                tvstatus.setText("已下单");
                break;
            case BuyDetailsActivity.TRADE_CLOSED:
                tvstatus.setText("交易关闭");
                break;
            case BuyDetailsActivity.TRADE_SUCCESS:
                tvstatus.setText("交易成功");
                break;
            case BuyDetailsActivity.TRADE_FINISHED:
                tvstatus.setText("交易结束");
                break;
        }


    }

    /**
     * Nothing to load here; the whole screen is built in initView from the intent extra.
     */
    @Override
    protected void initData() {

    }
}
