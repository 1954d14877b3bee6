/*
 * Shows the user's photos for one week, grouped into rows by the first ten characters of each
 * image's time. initView computes a week index and its begin and end times, then wires the adapter
 * to listCreateTime and mMap, which checkPhoList also fills. initData fetches the first week. The
 * two week buttons shift the index, empty both collections, recompute the time range and fetch
 * again through getPhoList, whose response checkPhoList groups into mMap and sorts into
 * listCreateTime. Tapping a photo passes that row's image paths and the tapped index to
 * NmImagePagerActivity.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.NmClaPhoRecycleAdapter;
import com.elnero.foodsecurity.bean.ClassPhotoBean;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBarHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 班级相册 recyclerview
 */
public class NmClassPhotoRecyActivity extends BaseActivity implements View.OnClickListener {


    private TitleBarHome mTitleBar;

    private RecyclerView mRecyclerView;
    //key:获取时间
    private HashMap<String, List<String>> mMap = new HashMap<>();

    /**
     * Holds references to listCreateTime and mMap. Both week handlers replace mMap with a new map,
     * so each passes the current pair back through setList before refreshing.
     */
    private NmClaPhoRecycleAdapter adapter;

    private List<String> listCreateTime = new ArrayList<>();//时间list

    private int thisWeekWithBegin;//第几周
    private String beginTime, endTime;//开始和结束时间

    private TextView tvNoDate;

    private boolean iszy = false;//当天是否星期一

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_class_photo_recy);
        initTitleBar();
        mRecyclerView = (RecyclerView) this.findViewById(R.id.clapho_rec);
        RelativeLayout rlNextWeek = (RelativeLayout) this.findViewById(R.id.rl_next_week);
        final RelativeLayout rlLastWeek = (RelativeLayout) this.findViewById(R.id.rl_lastweek);
        tvNoDate = (TextView) this.findViewById(R.id.tv_nodata);

        if ("MONDAY".equals(TimeUtils.getWeekByDateStr(TimeUtils.date2String(new Date())))) {//如果当天是星期一
            iszy = true;
        }

        // The index computed for today is also the upper bound the rl_lastweek handler enforces
        // with the same call, so the screen opens on the highest week it allows.
        thisWeekWithBegin = TimeUtils.getWeekIndexForInitial(iszy, new Date());
        beginTime = TimeUtils.getWeekBeginTime(thisWeekWithBegin);
        endTime = TimeUtils.getWeekEndTime(thisWeekWithBegin);
        // A staggered grid with one span lays the rows out as a single vertical column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new NmClaPhoRecycleAdapter(this, listCreateTime, mMap);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new NmClaPhoRecycleAdapter.NmOnClickListener() {
            @Override
            public void onPlayClick(NmClaPhoRecycleAdapter adapter, View v, int position, int index) {
                NmImagePagerActivity.ImageSize imageSize = new NmImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());

                // Each row stands for one date key, so position picks a key from listCreateTime
                // and the viewer opens at the tapped image (index). The tapped view's measured
                // size becomes the placeholder size in the viewer.
                NmImagePagerActivity.startNmImagePagerActivity(NmClassPhotoRecyActivity.this, mMap.get(listCreateTime.get(position)), index, imageSize);
            }
        });

        rlNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowering the index has no bound here. The rl_lastweek button is re-enabled
                // because only that button checks the bound and disables itself.
                thisWeekWithBegin--;

                rlLastWeek.setEnabled(true);
                //清空mMap,listCreateTime,图片
                mMap.clear();
                mMap = new HashMap<>();
                listCreateTime.clear();
                // The adapter gets the emptied list and the fresh map before notifyDataSetChanged,
                // so the old week's rows vanish while the request runs. beginTime and endTime must
                // be recomputed before getPhoList, because it reads them.
                adapter.setList(listCreateTime, mMap);
                adapter.notifyDataSetChanged();
                beginTime = TimeUtils.getWeekBeginTime(thisWeekWithBegin);
                endTime = TimeUtils.getWeekEndTime(thisWeekWithBegin);
                getPhoList();
            }
        });

        rlLastWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("MONDAY".equals(TimeUtils.getWeekByDateStr(TimeUtils.date2String(new Date())))) {//如果当天是星期一
                    iszy = true;
                }
                // Raising the index stops at the value computed for today. At that value the
                // handler shows an error toast, disables this button and leaves the data as it is;
                // the next-week handler re-enables the button.
                if (thisWeekWithBegin >= TimeUtils.getWeekIndexForInitial(iszy, new Date())) {
                    Toasty.error(NmClassPhotoRecyActivity.this, "当前已经是最后一周...").show();
                    rlLastWeek.setEnabled(false);
                    return;
                }
                thisWeekWithBegin++;
                //清空mMap,listCreateTime,图片
                mMap.clear();
                mMap = new HashMap<>();
                listCreateTime.clear();
                adapter.setList(listCreateTime, mMap);
                adapter.notifyDataSetChanged();
                beginTime = TimeUtils.getWeekBeginTime(thisWeekWithBegin);
                endTime = TimeUtils.getWeekEndTime(thisWeekWithBegin);
                getPhoList();
            }
        });
    }

    //初始化标题栏
    private void initTitleBar() {
        mTitleBar = (TitleBarHome) this.findViewById(R.id.title_bar_classphoto);
        mTitleBar.setTitle(R.string.class_photo);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void initData() {
        getPhoList();
    }


    //获取数据
    private void getPhoList() {
        // Skips the request once the activity is finishing, because the callback updates this
        // activity's views.
        if (isFinishing()) {
            return;
        }
        // Without a login the user is sent to LoginActivity and finishAllActivity is called, so
        // nothing is fetched.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(NmClassPhotoRecyActivity.this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(NmClassPhotoRecyActivity.this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        String[] serverAdress = AppConfig.SERVER.split(":");
        String url = serverAdress[0] + ":" + serverAdress[1] + ":8081/imagelist/" + MyApplication.getApplication().getParentUser().getId();
        RequestParams params = new RequestParams(url);
        params.addParameter("btime", beginTime);
        params.addParameter("etime", endTime);
        MyHttpUtils.qdGet(NmClassPhotoRecyActivity.this, params, ClassPhotoBean.class, true, new MyRequestCallBack<ClassPhotoBean>() {
            @Override
            public void onSuccess(ClassPhotoBean result) {
                // A null body, a missing ret or a nonzero errCode is handled like onFailure: the
                // empty-state text shows and an error toast appears.
                if (result == null || result.getRet() == null || result.getRet().getErrCode() != 0) {
                    tvNoDate.setVisibility(View.VISIBLE);
                    Toasty.error(NmClassPhotoRecyActivity.this, "获取数据失败,请重试...").show();
                    return;
                }
                // An empty or null flist is not an error, so only the empty-state text shows and
                // no toast appears.
                if (result.getFlist() == null || result.getFlist().size() <= 0) {
                    tvNoDate.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvNoDate.setVisibility(View.GONE);
                }

                checkPhoList(result.getFlist());
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                tvNoDate.setVisibility(View.VISIBLE);
                Toasty.error(NmClassPhotoRecyActivity.this, "获取数据失败,请重试...").show();
            }
        });
    }

    /**
     * Groups the entries by the first ten characters of imageTime, mapping each key to paths of
     * the form userId + "/" + name in response order. For example, two entries whose imageTime
     * shares those ten characters end up under one key with a two-item list. listCreateTime must
     * be empty on entry, because every key of mMap is appended to it; the first load and both week
     * handlers meet this. An imageTime shorter than ten characters throws from substring.
     */
    private void checkPhoList(List<ClassPhotoBean.FlistEntity> list) {

        for (int i = 0; i < list.size(); i++) {
            if (mMap.containsKey(list.get(i).getImageTime().substring(0, 10))) {
                List<String> upList = mMap.get(list.get(i).getImageTime().substring(0, 10));
                upList.add(MyApplication.getApplication().getParentUser().getId() + "/".concat(list.get(i).getName()));
                mMap.put(list.get(i).getImageTime().substring(0, 10), upList);
            } else {
                List<String> upList = new ArrayList<>();
                upList.add(MyApplication.getApplication().getParentUser().getId() + "/".concat(list.get(i).getName()));
                mMap.put(list.get(i).getImageTime().substring(0, 10), upList);
            }
        }

        for (final String keyVal : mMap.keySet()) {
            listCreateTime.add(keyVal);
        }

        // The string order of the keys sets the row order, because the HashMap keeps none.
        Collections.sort(listCreateTime);
        //放置适配器
        adapter.clearItem();
        adapter.setList(listCreateTime, mMap);
    }

    @Override
    public void onClick(View v) {

    }
}
