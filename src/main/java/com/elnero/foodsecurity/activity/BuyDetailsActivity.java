/*
 * Shows a purchase screen for one product, checks the account and kindergarten state, creates a
 * pending order on the server and hands it to PayActivity. initData reads the product from the
 * Intent and fills the views, then getOverData fetches the service end date and sets schoolStatus,
 * which onClick reads before ordering. onClick runs its checks, disables ll_submit and calls
 * sendOrder, whose callbacks re-enable it. cashCouponRecharge chains into exchangeValidPeriod when
 * its response has error code 0, and getUserScores decides whether a coupon zeroes the displayed
 * total.
 */
package com.elnero.foodsecurity.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.advertise.bean.ExchangeLogDto;
import com.elnero.foodsecurity.advertise.bean.ExchangeLogDtoResponse;
import com.elnero.foodsecurity.advertise.bean.RechargeRequest;
import com.elnero.foodsecurity.advertise.bean.RechargeResponse;
import com.elnero.foodsecurity.advertise.bean.UserScoreRequest;
import com.elnero.foodsecurity.advertise.bean.UserScoreResponse;
import com.elnero.foodsecurity.bean.Kindergarten;
import com.elnero.foodsecurity.bean.OrderInfo;
import com.elnero.foodsecurity.bean.ParentUser;
import com.elnero.foodsecurity.bean.Product;
import com.elnero.foodsecurity.bean.ValidPeriod;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 花生粒卡充值
 * 
 */
public class BuyDetailsActivity extends BaseActivity {
	private TextView tv_buyname;
	private TextView tv_buyprice;
	private TextView tv_number;
	private TextView tv_total;
	private String name;
	private double price;
	/**
	 * Written as a side effect of gettotal and read by sendOrder's success handler, which passes
	 * it to PayActivity as "total".
	 */
	private double total;
	private TextView editText;
	private LinearLayout ll_submit;
	private TextView tv_endtime;
	private SharedPreferences sp;
	private ProgressDialog progressDialog;
	private TitleBar mTitleBar = null;
	private Product product;
	private LinearLayout ll_preferential;
	/**
	 * Set to true only by getUserScores when the coupon due time is still in the future.
	 */
	private boolean hasCoupon;
	/**
	 * Starts true, so onClick lets an order through until getOverData's response says the
	 * kindergarten status is not 1.
	 */
	private boolean schoolStatus = true; // 幼儿园状态正常 true 正常; flase 异常
	/**
	 * Read from the Intent and used only to pick the label shown in tv_number.
	 */
	private boolean isSafe;

	// 订单状态类型
	public static final int WAIT_BUYER_PAY = 1; // 等待买家付款
	public static final int TRADE_CLOSED = 2; // 未付款交易超时关闭，或支付完成后全额退款
	public static final int TRADE_SUCCESS = 3; // 交易支付成功
	public static final int TRADE_FINISHED = 4; // 交易结束，不可退款

	@Override
	protected void initView() {
		StatusBarCompat.compat(this);
		setContentView(R.layout.activity_buy_details);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.productdetails);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText = (TextView) findViewById(R.id.et_buyphone_buy);
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		tv_buyname = (TextView) findViewById(R.id.tv_buyname);
		tv_buyprice = (TextView) findViewById(R.id.tv_buyprice);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_endtime = (TextView) this.findViewById(R.id.tv_endtime);
		ll_preferential = (LinearLayout) this
				.findViewById(R.id.ll_preferentail);
		// Shown only by exchangeValidPeriod and dismissed in both of its callbacks.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("充值中,请稍等...");
	}

	@Override
	protected void initData() {
		sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		// 取出保存的手机号码
		String loginName = sp.getString("loginName", null);
		// The field is prefilled with the login name saved in USER_INFO, and onClick validates
		// whatever it holds at tap time.
		editText.setText(loginName);
		Intent i = getIntent();
		isSafe = i.getBooleanExtra("isSafe", false);
		// The product extra is required: its name and price are read at once, so a missing extra
		// throws a NullPointerException here.
		product = (Product) i.getSerializableExtra("product");
		name = product.getName();
		price = product.getPrice();
		tv_buyname.setText(name);
		if (isSafe) {
			tv_number.setText("优惠活动");
		} else {
			tv_number.setText("普通套餐");
		}
		tv_buyprice.setText(price + "元");
		// gettotal also stores the value in total, which sendOrder later reuses.
		tv_total.setText(gettotal(price) + "元");
		// Called only after product is set, because the request sends product.getId().
		getOverData();
	}

	/**
	 * Multiplies by a fixed quantity of one, so a price of 30.0 gives 30.0. The assignment into
	 * total is what keeps the field in step with the shown price.
	 */
	private double gettotal(double price) {
		return total = price * 1;
	}

	/**
	 * Checks run in a fixed order and the first failing one stops the tap: phone format, then
	 * schoolStatus from the server, then the cached kindergarten status, then accredit and sign.
	 * Only when all pass is the button locked and an order sent.
	 */
	public void onClick(View view) {
		String phone = editText.getText().toString().trim();
		if (!StringUtils.isMobileNO(phone)) {
			UIHelper.ToastMessage(this, "手机号码不正确");
			// Re-enables the button so a corrected number can be submitted.
			ll_submit.setClickable(true);
		} else {
			// Both dialog buttons finish the activity, so a kindergarten not in status 1 cannot
			// order from this screen.
			if (!schoolStatus) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示信息");
				builder.setMessage("学校状态异常,暂时无法下单,请联系管理员...?");
				builder.setNegativeButton("联系管理员",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										BuyDetailsActivity.this,
										AboutActivity.class));
								finish();
							}
						});
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder.show();
				return;
			}
			// These values come from the parent user cached in MyApplication, not from the
			// getOverData response, and every getter in the chain must return non-null.
			int accredit = MyApplication.getApplication()
					.getParentUser().getAccredit();
			Kindergarten kindergarten = MyApplication
					.getApplication().getParentUser().getParentInfo()
					.getKindergartenRoom().getKindergarten();
			// Status 2 or 3 on the cached kindergarten blocks recharge before the accredit checks
			// run.
			if (kindergarten.getStatus() == 2
					|| kindergarten.getStatus() == 3) {
				Toasty.normal(this, "服务已暂停,请勿充值！").show();
				return;
			}
			if (accredit == 1) {
				Toasty.normal(this, "请与园长联系,审核通过后,进行充值！").show();
			} else if (kindergarten.getSign() == 1 && accredit == 0) {
				Toasty.normal(this, "请与园长联系,审核身份后进行充值！").show();
			} else {
				// Disabled while the order is made, so a second tap cannot start a parallel order.
				ll_submit.setClickable(false);
				sendOrder();
			}
		}
	}

	/**
	 * 判断该账号是否已经被注册
	 * 
	 * @param phone
	 */
	private void checked(final String phone) {
		// Asks the server whether the phone has a registered parent user. An id of 0 means not
		// registered and gives a toast; a registered user causes no action.
		RequestParams params = new RequestParams(
				AppConfig.SERVER
						+ "ParentUserWcfService.svc/CheckParentUser");
		params.addQueryStringParameter("phone", phone);
		MyHttpUtils.get(this, params, ParentUser.class, false,
				new MyRequestCallBack<ParentUser>() {
					@Override
					public void onSuccess(ParentUser response) {
						if (response.getId() == 0) {
							Toasty.normal(BuyDetailsActivity.this,
									" 该账号未注册！").show();
							return;
						}
					}

					@Override
					public void onFailure(Throwable t, String errMsg) {
						// Only the failure path unlocks the submit button.
						ll_submit.setClickable(true);
					}
				});
	}

	/**
	 * Fetches the current user's service period for this product and uses it for the end date
	 * label and the kindergarten status flag.
	 */
	private void getOverData() {
		RequestParams params = new RequestParams(AppConfig.SERVER
				+ "ValidPeriodWcfService.svc/GetByUserIdAndProductId");
		params.addQueryStringParameter("userId", ""
				+ MyApplication.instance.getParentUser().getId());
		params.addQueryStringParameter("productId", "" + product.getId());
		MyHttpUtils.get(this, params, ValidPeriod.class, false,
				new MyRequestCallBack<ValidPeriod>() {
					@Override
					public void onSuccess(ValidPeriod response) {

						String endDate = response.getEndDate(); // 到期时间
						// A null or empty end date shows placeholder text instead of a date.
						if (endDate == null || endDate.equals("")) {
							tv_endtime.setText("预计在西元前");
						} else {
							// Keeps the first ten characters; a non-empty string shorter than ten
							// throws StringIndexOutOfBoundsException.
							tv_endtime.setText(endDate.substring(0, 10));
						}
						// Status 1 counts as normal; any other value sets schoolStatus to false,
						// which makes onClick show the blocking dialog.
						if (response.getParentUser().getParentInfo()
								.getKindergartenRoom().getKindergarten()
								.getStatus() == 1) {
							schoolStatus = true;
						} else {
							schoolStatus = false;
						}
					}

					@Override
					public void onFailure(Throwable t, String errMsg) {
						// errMsg is compared by exact text, so a change in the server wording
						// drops the trial-user hint. A trial user stays to buy; any other failure
						// shows the dialog that closes the screen.
						if (errMsg.equals("您当前没有购买服务！")) {
							tv_endtime.setText("您目前为试用用户，购买服务后方可享受全部服务");
						} else {
							showFailureDialog();
						}
					}
				});
	}

	/**
	 * Not cancelable, so the only way out is the button, which finishes the activity.
	 */
	private void showFailureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("错误提示");
		builder.setMessage("信息访问错误,请重新进入下单页面...");
		builder.setCancelable(false);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * 发送订单
	 */
	public void sendOrder() {
		// Both pay configurations in MyApplication must be loaded. If either is null, a reload is
		// started, the button is unlocked and the user has to tap again; no order is created on
		// this tap.
		if (MyApplication.instance.getPayOnlineConfigure_zfb() == null) {
			UIHelper.ToastMessage(BuyDetailsActivity.this, "获取信息中，请稍后再试");
			MyApplication.getPayConfig(BuyDetailsActivity.this, true);
			ll_submit.setClickable(true);
			return;
		} else if (MyApplication.instance.getPayOnlineConfigure_wx() == null) {
			UIHelper.ToastMessage(BuyDetailsActivity.this, "获取信息中，请稍后再试");
			MyApplication.getPayConfig(BuyDetailsActivity.this, true);
			ll_submit.setClickable(true);
			return;
		}

		// The new order has both status fields set to WAIT_BUYER_PAY, payment type 1 and the total
		// from gettotal, and it is sent as a JSON body.
		final OrderInfo orderInfo = new OrderInfo();
		orderInfo.setParentUser(MyApplication.getApplication()
				.getParentUser());
		orderInfo.setProduct(product);
		orderInfo.setPayStatus(WAIT_BUYER_PAY);
		orderInfo.setStatus(WAIT_BUYER_PAY);
		orderInfo.setTotal(gettotal(price));
		orderInfo.setPaymentType(1);
		Log.i("TAG", new Gson().toJson(orderInfo));
		RequestParams params = new RequestParams(AppConfig.SERVER
				+ "OrderInfoWcfService.svc/CreateNewOrderInfo");
		params.addHeader("Content-Type", "application/json");
		params.setBodyContent(new Gson().toJson(orderInfo));
		MyHttpUtils.post(this, params, OrderInfo.class, true,
				new MyRequestCallBack<OrderInfo>() {
					@Override
					public void onSuccess(OrderInfo orderInfo_response) {

						// PayActivity gets the product fields, the total and the server-assigned
						// order Number and Id from the response.
						Intent intent = new Intent(BuyDetailsActivity.this,
								PayActivity.class);
						intent.putExtra("buyname", tv_buyname.getText()
								.toString());
						intent.putExtra("buynamecontext",
								product.getRemark());
						intent.putExtra("isPromotion",
								product.isPromotion());
						intent.putExtra("productCode", product.getCode());
						intent.putExtra("total", total); // 充值金额
						intent.putExtra("Number",
								orderInfo_response.getNumber());
						intent.putExtra("phone", editText.getText().toString());
						intent.putExtra("Id", orderInfo_response.getId());
						// Unlocked before PayActivity starts, so coming back to this screen allows
						// another order.
						ll_submit.setClickable(true);
						startActivity(intent);
					}

					@Override
					public void onFailure(Throwable t, String errMsg) {
						UIHelper.ToastMessage(BuyDetailsActivity.this,
								"网络不好，请稍后再试");
						ll_submit.setClickable(true);
					}
				});
	}

	/**
	 * @Description 充值福利劵
	 * @Tips :充值接口
	 */

	public void cashCouponRecharge() {
		// Reads the user fields from the myUserInfo preferences and posts them to the ADVURL
		// consumemoney endpoint.
		final RequestParams params = new RequestParams(AppConfig.ADVURL
				+ "consumemoney");
		SharedPreferences sharedPreferences = getSharedPreferences(
				"myUserInfo", MODE_PRIVATE);

		// The long is turned into a String and parsed as int, so a missing key gives 0 and a value
		// beyond int range throws NumberFormatException.
		int studentId = Integer.parseInt(String.valueOf(sharedPreferences
				.getLong("studentId", 0)));
		String areaCode = sharedPreferences.getString("areaCode", "");
		int kinderId = Integer.parseInt(String.valueOf(sharedPreferences
				.getLong("kinderId", 0)));
		String phone = sharedPreferences.getString("phone", "");
		String parentName = sharedPreferences.getString("parentName", "");
		String studentName = sharedPreferences.getString("studentName", "");
		String useType = sharedPreferences.getString("userType", "");

		RechargeRequest rechargeRequest = new RechargeRequest(phone, studentId,
				kinderId, areaCode, parentName, studentName, useType);

		params.addHeader("Content-Type", "application/json");
		String requestJson = new ObjectHelper()
				.objectToJsonString(rechargeRequest);
		params.setBodyContent(requestJson);
		MyHttpUtils.doPost(this, params, RechargeResponse.class, false,
				new MyRequestCallBack<RechargeResponse>() {
					@Override
					public void onSuccess(RechargeResponse responseInfo) {
						// Only a non-null response with error code 0 moves on to
						// exchangeValidPeriod; any other code ends without a message.
						if (responseInfo != null
								&& responseInfo.getRet().getErrCode() == 0) {
							exchangeValidPeriod();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						Toasty.normal(BuyDetailsActivity.this, "订单提交失败！")
								.show();
						return;
					}
				});
	}

	/**
	 * @Description 充值, 加服务时间
	 * @Tips : 充值接口
	 */
	public void exchangeValidPeriod() {
		// The dialog stays up until either callback dismisses it.
		progressDialog.show();
		RequestParams params = new RequestParams(AppConfig.SERVER
				+ "ExchangeLogWcfService.svc/ExchangeValidPeriod");
		int id = MyApplication.getApplication().getParentUser()
				.getId();
		String userPhone = MyApplication.getApplication()
				.getParentUser().getUserName();
		// Sends the current parent user's id and user name with result set to false.
		ExchangeLogDto leLogDto = new ExchangeLogDto();
		leLogDto.setParentUserId(id);
		leLogDto.setUserPhone(userPhone);
		leLogDto.setResult(false);
		params.addHeader("Content-Type", "application/json");
		String requestJson = new ObjectHelper().objectToJsonString(leLogDto);
		params.setBodyContent(requestJson);
		MyHttpUtils.doPost(this, params, ExchangeLogDtoResponse.class, false,
				new MyRequestCallBack<ExchangeLogDtoResponse>() {
					@Override
					public void onSuccess(ExchangeLogDtoResponse responseInfo) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// A null response or empty data ends quietly. Otherwise the success toast
						// is shown and the button is locked and recolored, and nothing here
						// unlocks it again.
						if (responseInfo == null
								|| responseInfo.getData().equals("")) {
							return;
						} else {
							Toasty.normal(BuyDetailsActivity.this, "订单提交成功！")
									.show();
							ll_submit.setClickable(false);
							// Color.parseColor reads the eight hex digits as alpha then RGB, so 99
							// gives a partly transparent fill.
							ll_submit.setBackgroundColor(Color
									.parseColor("#99FDB62D"));
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						Toasty.normal(BuyDetailsActivity.this, "订单提交失败！")
								.show();
						return;
					}
				});
	}

	/**
	 * @Description 获取信息福利签
	 */
	public void getUserScores() {
		// Posts area, kindergarten, student and phone from myUserInfo to the ADVURL getuserinfo
		// endpoint to learn whether a coupon is still valid.
		RequestParams params = new RequestParams(AppConfig.ADVURL
				+ "getuserinfo");
		SharedPreferences sharedPreferences = getSharedPreferences(
				"myUserInfo", MODE_PRIVATE);
		int studentId = Integer.parseInt(String.valueOf(sharedPreferences
				.getLong("studentId", 0)));
		String areaCode = sharedPreferences.getString("areaCode", "");
		int kinderId = Integer.parseInt(String.valueOf(sharedPreferences
				.getLong("kinderId", 0)));
		String phone = sharedPreferences.getString("phone", "");
		UserScoreRequest userScoreRequest = new UserScoreRequest(areaCode,
				kinderId, studentId, phone);
		params.addHeader("Content-Type", "application/json");
		String requestJson = new ObjectHelper()
				.objectToJsonString(userScoreRequest);
		params.setBodyContent(requestJson);
		MyHttpUtils.doPost(this, params, UserScoreResponse.class, false,
				new MyRequestCallBack<UserScoreResponse>() {
					@Override
					public void onSuccess(UserScoreResponse responseInfo) {
						if (responseInfo != null
								&& responseInfo.getRet().getErrCode() == 0) {
							// Starts as null and stays null if parsing fails.
							Date receiveDate = null;
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								receiveDate = sdf.parse(responseInfo
										.getDueTime());
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// The empty check comes first, so an empty due time never reaches
							// receiveDate.before. An expired or empty due time hides the coupon
							// row and shows the full price; a future one shows the row, sets the
							// total text to 0 and sets hasCoupon.
							if (responseInfo.getDueTime().equals("")
									|| receiveDate.before(new Date())) {
								ll_preferential.setVisibility(View.GONE);
								tv_total.setText(gettotal(price) + "元");
							} else {
								ll_preferential.setVisibility(View.VISIBLE);
								tv_total.setText("0元");
								hasCoupon = true;
							}
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						return;
					}
				});
	}
}
