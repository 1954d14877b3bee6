/*
 * Shows a list of sign-in records handed over in the starting intent, one swipeable page per
 * record, with a tab strip above the pages whose titles come from each record's sign time.
 * startQianDaoPagerActivity packs the records into the intent, and onCreate unpacks them into list
 * before it builds the tab navigator and the page adapter, since both read that same list. Each
 * page loads its sign photo over HTTP, shows it in the page's ImageView, and fills in the child's
 * name and class from the logged-in parent user rather than from the record.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.StudentSignDetailDto2;
import com.elnero.foodsecurity.bean.StudentSignRecordDtos;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.BitMapUtil;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.xutils.http.RequestParams;

public class QianDaoPagerActivity extends Activity {
    private List<View> guideViewList = new ArrayList<>();
    private LinearLayout guideGroup;
    private TitleBar titleBar;
    /**
     * Replaced in getIntentData by the list from the intent; getParcelableArrayListExtra returns
     * null when the extra is absent, which is why the tab adapter's getCount tests for null.
     */
    private ArrayList<StudentSignRecordDtos.DataEntity> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian_dao_pager);
        initTitleBar();//设置头部
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Must run before the navigator and the page adapter are set up: both are handed or read
        // list, and the adapter keeps whatever list it is given at setDatas.
        getIntentData();
        final MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list==null?0:list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                StudentSignRecordDtos.DataEntity ent = list.get(index);
                // The tab shows at most the first ten characters of signTime, the date; a missing
                // sign time shows "空", as the page does.
                colorTransitionPagerTitleView.setText(TextUtils.isEmpty(ent.getSignTime()) ? "空" : ent.getSignTime().substring(0, Math.min(10, ent.getSignTime().length())));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ImageAdapter adapter = new ImageAdapter(this);
        adapter.setDatas(list);
        viewPager.setAdapter(adapter);
        // Ties the indicator to the pager's scroll and selection events, so swiping a page moves
        // the tab highlight too.
        ViewPagerHelper.bind(indicator, viewPager);
        // Explicitly starts on the first record.
        viewPager.setCurrentItem(0);
    }

    /**
     * 设置头部
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("签到详情");
        titleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QianDaoPagerActivity.this.finish();
            }
        });
    }
    /**
     * The records are copied into a new ArrayList because putParcelableArrayListExtra takes an
     * ArrayList. They travel under the key "imgurls", which getIntentData reads back.
     */
    public static void startQianDaoPagerActivity(Context mContext, List<StudentSignRecordDtos.DataEntity> records) {
        Intent intent = new Intent(mContext, QianDaoPagerActivity.class);
        intent.putParcelableArrayListExtra("imgurls",new ArrayList<>(records));
        mContext.startActivity(intent);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        list = intent.getParcelableArrayListExtra("imgurls");
    }

    /**
     * Static, so it keeps only the Context it is given and no hidden reference to the enclosing
     * activity. Each page is a view inflated from qd_pager_image and built fresh in
     * instantiateItem.
     */
    private static class ImageAdapter extends PagerAdapter {
        private Context context;
        private List<StudentSignRecordDtos.DataEntity> datas = new ArrayList<>();
        private ImageView smallImageView = null;
        private LayoutInflater inflater;
        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the passed list itself rather than a copy; a null argument is ignored, so datas
         * stays the empty list and getCount returns 0.
         */
        public void setDatas(List<StudentSignRecordDtos.DataEntity> imgUrls) {
            if (imgUrls != null)
                datas = imgUrls;
        }
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching to the container, since the view is added by hand further
            // down.
            View view = inflater.inflate(R.layout.qd_pager_image, container, false);
            if (view != null) {
                //根据id找到控件
                final ImageView ivFace = (ImageView) view.findViewById(R.id.image_face);
                TextView tvNameSign = (TextView) view.findViewById(R.id.tv_name_sign);
                TextView tvSignTime = (TextView) view.findViewById(R.id.tv_sign_time);
                TextView tvClassName = (TextView) view.findViewById(R.id.tv_class_name);
                // The layout's root view must be a FrameLayout, because the spinner is added to it
                // by a cast. Its CENTER gravity places the spinner in the middle of the page.
                final ProgressBar bar=new ProgressBar(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity=Gravity.CENTER;
                bar.setLayoutParams(params);
                ((FrameLayout)view).addView(bar);
                // The sign photo is fetched as the detail screen fetches it; the spinner goes once
                // the reply or the failure is in.
                MyHttpUtils.qdGet(context, new RequestParams(AppConfig.QDBASESERVICE + "image/" + datas.get(position).getSignImagePath()), StudentSignDetailDto2.class, false, new MyRequestCallBack<StudentSignDetailDto2>() {
                    @Override
                    public void onSuccess(StudentSignDetailDto2 result) {
                        bar.setVisibility(View.GONE);
                        // The photo is set only when the reply has a ret part, its errCode is 0
                        // and fullview is non-empty; fullview holds base64 text that BitMapUtil
                        // turns into a bitmap. Any other reply leaves the ImageView as the layout
                        // drew it.
                        if (result.getRet() != null && result.getRet().getErrCode() == 0 && !TextUtils.isEmpty(result.getFullview())) {
                            ivFace.setImageBitmap(BitMapUtil.base64ToBitmap(result.getFullview()));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        bar.setVisibility(View.GONE);
                    }
                });
                // Name and class are the same on every page, since they come from the logged-in
                // parent's data and not from the record at position.
                tvNameSign.setText("" + MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getName());//设置孩子姓名
                tvClassName.setText(MyApplication.instance.getParentUser().getParentInfo().getKindergartenRoom().getName());
                // A non-empty sign time is shown with the weekday string from
                // TimeUtils.getWeekByDateStr appended directly after it, with no separator.
                if (datas.get(position).getSignTime()!=null&&!TextUtils.isEmpty(datas.get(position).getSignTime())) {
                    tvSignTime.setText(datas.get(position).getSignTime().concat(TimeUtils.getWeekByDateStr(datas.get(position).getSignTime())));
                } else {
                    tvSignTime.setText("空");
                }
                // Added at index 0 of the container; the returned view is also the key object that
                // isViewFromObject and destroyItem get back.
                container.addView(view, 0);


            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so the match is a plain equality test.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    @Override
    protected void onDestroy() {
        guideViewList.clear();
        super.onDestroy();
    }
}
