/*
 * Buy-service screen: initView builds a title bar with a back button, a tab strip whose four pages
 * all use Buyfragment, and a header showing the user name, service end date and score. The end
 * date and score come from two server requests whose callbacks write into the static userScore and
 * tv_time views, so those views must be assigned before the requests start. showSafeDialog and
 * onDestroy share a preference flag that limits the offer dialog to once per visit.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.GetUserScoreResponse;
import com.elnero.foodsecurity.bean.ValidPeriod;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.view.BadgeView;
import com.elnero.foodsecurity.widget.SafeBuyDialog;
import com.elnero.foodsecurity.widget.TitleBar;

import org.xutils.http.RequestParams;

/**
 * 购买服务界面
 */
public class BuyActivity extends BaseActivity {
	private TitleBar mTitleBar = null;
	private int[] tabs;
	private ViewGroup tab;
	private BadgeView badgeView;
	private ViewPager viewPager;
	private FragmentPagerItems pages;
	private FragmentPagerItemAdapter adapter;
	private SafeBuyDialog dialog;
	private TextView tv_phone;
	/**
	 * Static so the static getUserScore can reach it; getUserScore also takes its Context from
	 * this view, so it works only after initView has assigned it.
	 */
	public static TextView userScore;
	public static TextView tv_time;

	@Override
	protected void initView() {
		StatusBarCompat.compat(this);
		setContentView(R.layout.activity_buy);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.buy２);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabs = buyTabs();
		tab = (ViewGroup) findViewById(R.id.tab);
		// Inflated without attaching, then added by hand; the same tab container is the target
		// that showBadge decorates.
		View vw = LayoutInflater.from(this).inflate(R.layout.demo_indicator_trick, tab, false);
		tab.addView(vw);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
		tv_phone = (TextView) findViewById(R.id.tv_usernamephone);
		userScore = (TextView) findViewById(R.id.tv_scores);
		// Placeholder until the score request answers; a null response or a failure leaves it at
		// 0.
		userScore.setText("0");
		tv_time = (TextView) findViewById(R.id.tv_time_username);
		tv_phone.setText(MyApplication.instance.getParentUser().getUserName());
		// Both views written by these callbacks were assigned just above, so a fast response
		// cannot hit a null field.
		getOverData();
		getUserScore();
		pages = new FragmentPagerItems(this);
		for (int item : tabs) {
			// Pages differ only in their title, read from each string resource id in buyTabs
			// order.
			pages.add(FragmentPagerItem.of(getString(item), Buyfragment.class));
		}
		adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(adapter);
		viewPagerTab.setViewPager(viewPager);
	}

	private void setcenter(){
		// Reads buyTabs() again rather than the tabs field; both hold the same four ids.
		int len = buyTabs().length;
		// With the four tabs from buyTabs(), centerItem is 4/2 = 2, the third tab.
		int centerItem = len/2;
		viewPager.setCurrentItem(centerItem);
	}

	/**
	 * Array order is page order: OrdinaryPlan 0, FamilyPlan 1, SalePlan 2, ScoreExchange 3.
	 */
	public static int[] buyTabs() {
		return new int[] { R.string.OrdinaryPlan, R.string.FamilyPlan, R.string.SalePlan, R.string.ScoreExchange };
	}

	/**
	 * 选择优惠套餐，每次进入界面只显示一次
	 * 
	 * @param content 弹窗内容，为空时显示默认内容
	 */
	public void showSafeDialog(String content) {
		// The flag defaults to false, so the first call after onDestroy's reset shows the dialog.
		final SharedPreferences userInfo = getSharedPreferences("showSafe", MODE_PRIVATE);
		boolean flag = userInfo.getBoolean("show", false);
		if (flag == false) {
			View view = View.inflate(this, R.layout.activity_dialog, null);
			dialog = new SafeBuyDialog(this, view, true);
			ImageView imageClick = (ImageView) view.findViewById(R.id.image_click);
			Button btnLook = (Button) view.findViewById(R.id.btn_looksafe);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_safe_content);
			if (content != null && !content.isEmpty()) {
				tvContent.setText(content);
			} else {
				tvContent.setText("一:  优惠活动来了了,活动详情请点击下方查看详情查看");
			}

			imageClick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}

				}
			});
			btnLook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
					startActivity(new Intent(BuyActivity.this, NoticesActivity.class));
				}
			});
			// The flag is saved before show(), so any further call during this activity's life
			// skips the dialog, even before it is dismissed.
			SharedPreferences.Editor edit = userInfo.edit();
			edit.putBoolean("show", true);
			edit.commit();
			dialog.show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the once-per-visit flag so the dialog can appear again the next time this screen
		// opens.
		SharedPreferences userInfo = getSharedPreferences("showSafe", MODE_PRIVATE);
		SharedPreferences.Editor edit = userInfo.edit();
		edit.putBoolean("show", false);
		edit.commit();

	}

	private void getOverData() {
		RequestParams params = new RequestParams(AppConfig.SERVER + "ValidPeriodWcfService.svc/GetByUserId");
		String id = MyApplication.instance.getParentUser().getId() + "";
		params.addQueryStringParameter("userId", id);
		MyHttpUtils.get(this, params, ValidPeriod.class, false, new MyRequestCallBack<ValidPeriod>() {

			@Override
			public void onSuccess(ValidPeriod data) {
				// A null or empty end date counts as a trial user; otherwise only the first ten
				// characters of the date string are shown.
				if (data.getEndDate() != null && !data.getEndDate().equals("")) {
					String endTime = data.getEndDate();
					tv_time.setText(endTime.substring(0, 10));
				} else {
					tv_time.setText("您目前为试用用户，购买服务后方可享受全部服务");
				}
			}

			@Override
			public void onFailure(Throwable ex, String mess) {
				// Only this exact server message switches to the trial text; any other failure
				// leaves tv_time as it was.
				if (mess.equals("您当前没有购买服务！")) {
					tv_time.setText("您目前为试用用户，购买服务后方可享受全部服务");
				}
			}
		});
	}

	/**
	 * 获取积分
	 */
	public static void getUserScore() {
		RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.ALL_POINTS);
		// Sends the parent user's user name as the phone parameter, the same value shown in
		// tv_phone.
		params.addQueryStringParameter("phone", MyApplication.getApplication().getParentUser().getUserName());
		MyHttpUtils.get(userScore.getContext(), params, GetUserScoreResponse.class, false,
				new MyRequestCallBack<GetUserScoreResponse>() {
					@Override
					public void onSuccess(GetUserScoreResponse data) {
						if (data != null) {
							 int point = data.getPoint();

							 userScore.setText(point + "");
						}
					}

					@Override
					public void onFailure(Throwable ex, String mess) {

					}
				});
	}

	@Override
	protected void initData() {
		MyApplication.getPayConfig(this, true);
	}

	/**
	 * Only the ll_lookbarcode id opens order review; any other view id does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_lookbarcode:
			startActivity(new Intent(this, OrderReviewActivity.class));
			break;
		}
	}

	public void showBadge() {
		// Created once and reused; each later call retargets the same badge and resets its text,
		// size and gravity.
		if (badgeView == null) {
			badgeView = new BadgeView(this);
		}
		badgeView.setTargetView(tab);
		badgeView.setText("优惠");
		badgeView.setTextSize(getResources().getDimension(R.dimen.text_top_size));
		badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);

	}
}
