/*
 * An Android screen for buying a family package of a product for a second parent's phone number.
 * initView binds the views, and initData takes the product from the intent or from ACache, shows
 * its price and starts getOverData, which fills in the end date and sets schoolStatus. The click
 * handler validates the number, schoolStatus and the login's real-name state, then disables
 * ll_submit and calls checked. checked asks the server whether the number is registered: an
 * unregistered number leads to registration, and a registered one stores homeUserId for sendOrder.
 * sendOrder posts the order and opens PayActivity, and ll_submit is made clickable again on most
 * exit paths.
 */
package com.elnero.foodsecurity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.elnero.foodsecurity.ACache;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Kindergarten;
import com.elnero.foodsecurity.bean.OrderInfo;
import com.elnero.foodsecurity.bean.ParentUser;
import com.elnero.foodsecurity.bean.Product;
import com.elnero.foodsecurity.bean.ValidPeriod;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import org.xutils.http.RequestParams;

public class BuyFamily extends BaseActivity {
    /**
     * Order status codes; sendOrder gives a new order WAIT_BUYER_PAY as both its pay status and
     * its status.
     */
    public final static int WAIT_BUYER_PAY = 1;
    public final static int TRADE_CLOSED = 2;
    public final static int TRADE_SUCCESS = 3;
    public final static int TRADE_FINISHED = 4;

    /**
     * Passed to Regist3Activity as the intent's flags, not as an extra, when the family number is
     * unregistered.
     */
    public static int BUYFAMILYFLAG = 1;
    private TitleBar mTitleBar = null;
    private String name;
    private double price;
    /**
     * Written by gettotal and read again in sendOrder's success callback to pass the amount to
     * PayActivity.
     */
    private double total;
    /**
     * Starts true, so ordering is allowed until getOverData answers; it turns false when the
     * kindergarten status is not 1.
     */
    private boolean schoolStatus = true;
    private EditText editText;
    private LinearLayout ll_submit;
    private TextView tv_buyname, tv_buyprice, tv_number, tv_total, tv_endtime;
    private TextView tv_buyphone;
    private Product product;
    private SharedPreferences sp;
    /**
     * Server id of the family member's account, set in checked just before sendOrder reads it.
     */
    private long homeUserId;
    /**
     * Holds a copy of the product so initData can rebuild the page when an intent arrives without
     * one.
     */
    private ACache aCache;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_buy_family);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.productdetails);//设置标题
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view is a MaterialEditText but is kept only as a plain EditText.
        editText = (MaterialEditText) findViewById(R.id.et_buyphone);    //家长手机号
        tv_buyname = (TextView) findViewById(R.id.tv_buyname);         //服务项名字
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        tv_buyprice = (TextView) findViewById(R.id.tv_buyprice);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_buyphone = (TextView) findViewById(R.id.tv_buytelphone);

    }

    @Override
    protected void initData() {
        aCache = ACache.get(this);
        sp = getSharedPreferences("USER_INFO", MODE_PRIVATE); //私有数据
        String loginName = sp.getString("loginName", null);

        tv_buyphone.setText(loginName);
        Intent intent = getIntent();
        // Falls back to the product cached by checked; one of the two must be present, because the
        // next lines dereference it.
        product = (Product) intent.getSerializableExtra("product");
        if (product == null) {
            product = (Product) aCache.getAsObject("product");
        }
        name = product.getName();
        price = product.getPrice();
        tv_buyname.setText(name);
        tv_buyprice.setText(price + "元");
        tv_number.setText("家庭套餐");
        // gettotal multiplies by 1.0, so the total equals the unit price, e.g. 99.0 shows as
        // "99.0元", and it also stores that value in total.
        tv_total.setText(gettotal(price) + "元");
        if (intent != null) {
            // Pre-fills the family number from the "username" extra and puts the cursor after the
            // last character.
            editText.setText(getIntent().getStringExtra("username"));
            editText.setSelection(editText.getText().length());
        }
        // Runs asynchronously, so a click before it answers still sees schoolStatus as true.
        getOverData();
    }

    /**
     * Checks run in this order: a valid mobile number, a number different from the logged-in
     * user's, school online, then real-name state. Only the last branch reaches the server.
     */
    public void onClick(View v) {
        if (!StringUtils.isMobileNO(editText.getText().toString().trim())) {
            editText.setError("手机号码不正确");
            UIHelper.ToastMessage(this, "手机号码不正确");
            // Re-enabled on each rejection so the user can correct the number and submit again.
            ll_submit.setClickable(true);
            return;
        }
        if (editText.getText().toString().trim().equals(MyApplication.getApplication().getParentUser().getUserName())) {
            UIHelper.ToastMessage(this, "家庭套装手机号不能相同");
            ll_submit.setClickable(true);
            return;
        }
        // With the school offline, both dialog buttons close this page, and the support button
        // first opens AboutActivity.
        if (!schoolStatus) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BuyFamily.this);
            builder.setTitle("提示信息");
            builder.setMessage("学校状态异常,暂时无法下单,请联系管理员...?");
            builder.setNegativeButton("联系管理员", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(BuyFamily.this, AboutActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        } else {
            int accredit = MyApplication.getApplication().getParentUser().getAccredit(); // 实名认证状态
            Kindergarten kindergarten = MyApplication.getApplication().getParentUser().getParentInfo()
                    .getKindergartenRoom().getKindergarten();// 学校状态
            // accredit 1 always blocks, and 0 blocks only when the kindergarten's sign is 1; for
            // example, accredit 0 with sign 0, or any other accredit value, goes on to checked.
            if (accredit==1) {
                Toasty.normal(this, "请与园长联系,审核通过后,进行充值！").show();
                return;
            }else if(kindergarten.getSign() == 1 && accredit==0){
                Toasty.normal(this, "请与园长联系,审核身份后进行充值！").show();
                return;
            }else{
                // Unclickable while the phone is checked and the order made; those paths turn it
                // back on.
                ll_submit.setClickable(false);
                checked(editText.getText().toString().trim());
            }
        }

    }

    /**
     * GETs CheckParentUser for the phone; a returned user whose id is 0 is treated as
     * unregistered.
     */
    private void checked(String phone) {
        String url = AppConfig.SERVER + "ParentUserWcfService.svc/CheckParentUser";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("phone", phone);
        MyHttpUtils.get(this, params, ParentUser.class, false, new MyRequestCallBack<ParentUser>() {
            @Override
            public void onSuccess(ParentUser parentUser) {
                if (parentUser.getId() == 0) {
                    // Caches the product before leaving for registration so that a later initData
                    // can find it without an intent extra.
                    aCache.remove("product");
                    aCache.put("product", product);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            BuyFamily.this);
                    builder.setTitle("手机号码未注册");
                    builder.setMessage("立即去注册?");
                    builder.setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Only the "确定" button re-enables submit; dismissing the
                                    // dialog another way leaves ll_submit unclickable.
                                    ll_submit.setClickable(true);
                                    Intent intent = new Intent(BuyFamily.this, Regist3Activity.class);
                                    intent.setFlags(BUYFAMILYFLAG);  //设定另一个不同 BUYFAMILYFLAG 重新定向
                                    // Gives registration both the family number to register and
                                    // the current user's login name.
                                    intent.putExtra("et_phone", editText.getText().toString().trim());
                                    intent.putExtra("currentphone", MyApplication.getApplication().getParentUser().getUserName());
                                    startActivity(intent);

                                }
                            });

                    builder.show();
                } else {
                    homeUserId = parentUser.getId();
                    sendOrder();
                }
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                // A failed lookup re-enables submit and shows nothing else here.
                ll_submit.setClickable(true);
            }
        });
    }

    /**
     * Has a side effect: it overwrites the total field on every call, once from initData and once
     * from sendOrder.
     */
    private double gettotal(double price) {
        total = (price) * 1.0d;
        return total;
    }

    /**
     * Looks up the validity period of this product for the logged-in parent by user id and product
     * id.
     */
    private void getOverData() {
        String url = AppConfig.SERVER + "ValidPeriodWcfService.svc/GetByUserIdAndProductId";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("userId", "" + MyApplication.instance.getParentUser().getId());
        params.addQueryStringParameter("productId", "" + product.getId());
        MyHttpUtils.get(this, params, ValidPeriod.class, false, new MyRequestCallBack<ValidPeriod>() {
            @Override
            public void onSuccess(ValidPeriod validPeriod) {
                // A null or empty end date gets a fixed placeholder text.
                if (validPeriod.getEndDate() == null || validPeriod.getEndDate().equals("")) {
                    tv_endtime.setText("预计在西元前");
                } else {
                    // Keeps the first ten characters, such as a yyyy-MM-dd prefix of a longer
                    // timestamp, so a shorter non-empty value would throw.
                    tv_endtime.setText(validPeriod.getEndDate().substring(0, 10));
                }
                // The school state comes from the kindergarten nested in the returned period's
                // parent user, and only status 1 counts as online.
                if (validPeriod.getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getStatus() == 1) {
                    // 在线状态在线
                    schoolStatus = true;
                } else {
                    schoolStatus = false;
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A parent with no purchased service stays to buy; any other failure ends with the
                // dialog that closes this page.
                if (strMsg.equals("您当前没有购买服务！")) {
                    tv_endtime.setText("您目前为试用用户，购买服务后方可享受全部服务");
                } else {
                    showFailureDialog();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so its only way out is closing the activity.
     */
    private void showFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyFamily.this);
        builder.setTitle("错误提示");
        builder.setMessage("信息访问错误,请重新进入下单页面...?");
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();

    }

    public void sendOrder() {
        // Both payment configurations must be loaded before ordering; if either is missing it
        // starts a reload through getPayConfig and asks the user to retry.
        if (MyApplication.instance.getPayOnlineConfigure_zfb() == null) {
            UIHelper.ToastMessage(BuyFamily.this, "获取信息中，请稍后再试");
            MyApplication.getPayConfig(BuyFamily.this, true);
            ll_submit.setClickable(true);
            return;
        }
        if (MyApplication.instance.getPayOnlineConfigure_wx() == null) {
            UIHelper.ToastMessage(BuyFamily.this, "获取信息中，请稍后再试");
            MyApplication.getPayConfig(BuyFamily.this, true);
            ll_submit.setClickable(true);
            return;
        }
        // The logged-in parent is the buyer and homeUserId is the family member; the total is
        // recomputed from price and the payment type is fixed at 1.
        final OrderInfo orderinfo = new OrderInfo();
        orderinfo.setParentUser(MyApplication.getApplication().getParentUser());
        orderinfo.setHomeUserId(homeUserId);
        orderinfo.setProduct(product);
        orderinfo.setPayStatus(WAIT_BUYER_PAY);
        orderinfo.setStatus(WAIT_BUYER_PAY);
        orderinfo.setTotal(gettotal(price));
        orderinfo.setPaymentType(1);
        Log.i("TAG", new Gson().toJson(orderinfo));
        String url = AppConfig.SERVER + "OrderInfoWcfService.svc/CreateNewOrderInfo";
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(new Gson().toJson(orderinfo));
        // POSTs the order as a JSON body, and the server's reply supplies the order number and id
        // used for payment.
        MyHttpUtils.post(BuyFamily.this, params, OrderInfo.class, true, new MyRequestCallBack<OrderInfo>() {

            @Override
            public void onSuccess(OrderInfo createdOrder) {
                Intent intent = new Intent(BuyFamily.this, PayActivity.class);
                // The title shown for payment gets the family-package suffix appended to the
                // product name.
                intent.putExtra("buyname", tv_buyname.getText() + "（家庭套餐）");
                intent.putExtra("familyname", editText.getText().toString().trim());
                intent.putExtra("buynamecontext", product.getRemark());
                intent.putExtra("isPromotion", product.isPromotion());
                intent.putExtra("productCode", product.getCode());
                // Passes the total field, which gettotal refreshed while this order was built.
                intent.putExtra("total", total);
                intent.putExtra("Number", createdOrder.getNumber());
                intent.putExtra("phone", tv_buyphone.getText().toString());
                intent.putExtra("Id", createdOrder.getId());
                ll_submit.setClickable(true);
                startActivity(intent);

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Re-enables submit so the same order can be retried after a network failure.
                ll_submit.setClickable(true);
                UIHelper.ToastMessage(BuyFamily.this, "网络不好，请稍后再试");
            }
        });
    }


}
