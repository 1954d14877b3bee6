/*
 * Lists video replay entries for the logged-in parent's kindergarten room, loaded from the server
 * when the screen opens and again on each pull-to-refresh. The device serial and channel number
 * arrive in the starting intent and are passed on, with the tapped entry, to a playback screen. A
 * tap first parses the entry's start and end times and opens nothing when they are missing, do not
 * parse or run backwards. The loading dialog shown on a tap is shared with onStop, which closes
 * it.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.PlayRealTimeAdapter;
import com.elnero.foodsecurity.bean.VideoReplayInfoDto;
import com.elnero.foodsecurity.bean.VideoReplayInfoDtos;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.view.SuccinctProgress;
import com.elnero.foodsecurity.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 实时预览时间列表
 */

public class RealPlayTimeActivity extends Activity implements View.OnClickListener{
    private TitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView ivNetError;
    private TextView tvNoData;
    private TextView tvTip;
    private RelativeLayout rlTipBar;
    /**
     * Replaced wholesale by the server's list on each successful load; the tap handler reads the
     * entry from this field, so it always uses the latest load.
     */
    private List<VideoReplayInfoDto> list=new ArrayList<>();
    private PlayRealTimeAdapter adapter;
    /**
     * Both values are read once in onCreate and only forwarded to the playback screen.
     */
    private int cameraChannelNo;
    private String deviceSerial;
    private PlayRealTimeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_real_play_time);

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.real_play_time);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads the whole list; the spinner is stopped in either callback
                // of the request.
                mSwipeRefreshLayout.setRefreshing(true);
                getRealPlayTimeList();
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff33b5e5"), Color.parseColor("#ff99cc00"), Color.parseColor("#ffff4444"));
        //3. 找到recyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclertime);
        ivNetError = (ImageView) findViewById(R.id.iv_neterror);
        tvTip = (TextView) findViewById(R.id.tv_islive);
        rlTipBar = (RelativeLayout) findViewById(R.id.rl_tipbar);
        //4. 设置显示为列表
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        tvNoData = (TextView) findViewById(R.id.tv_nodata);
        tvNoData.setVisibility(View.GONE);
        ivNetError.setVisibility(View.GONE);
        findViewById(R.id.rl_quality_close_btn).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            deviceSerial = intent.getStringExtra("deviceSerial");// 获取设备序列号
            // Defaults to channel 0 when the extra is missing. deviceSerial stays null if there
            // is no serial.
            cameraChannelNo = intent.getIntExtra("channelNo", 0);// 获取通道号

        }
        // Registered before the first load, so a logged-out check inside getRealPlayTimeList also
        // finishes this screen through finishAllActivity.
        AppManager.getAppManager().addActivity(this);
        // Posted to the layout's message queue, so the spinner is switched on and the first load
        // starts once the view is attached and laid out.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                getRealPlayTimeList();
            }
        });
    }

    private void initData() {
        // Sets up an adapter with a click toast; the adapter actually shown comes from the load
        // callback, which builds its own.
        adapter = new PlayRealTimeAdapter(this, list);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnClickListener(new PlayRealTimeAdapter.OnClickListener() {
            @Override
            public void onPlayClick(PlayRealTimeAdapter adapter, View view, int position) {
                Toasty.success(RealPlayTimeActivity.this, "条目被点击啊...").show();
            }
        });
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void getRealPlayTimeList() {
        // A reply can come back after the screen has begun closing, so a load is not started once
        // the activity is finishing.
        if (RealPlayTimeActivity.this.isFinishing()) return;
        // When not logged in, the login screen is started first and then every activity tracked by
        // AppManager is finished, this one included, so no request is sent.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(RealPlayTimeActivity.this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(RealPlayTimeActivity.this, LoginActivity.class));//跳转至登录页
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        // Only page 1 with a page size of 200 is asked for, so at most the first 200 entries the
        // server returns can be listed.
        RequestParams params = new RequestParams(AppConfig.SERVER + "VideoReplayInfoWcfService.svc/GetBykindergartenRoomId");
        params.addQueryStringParameter("kindergartenRoomId", MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getId() + "");
        params.addQueryStringParameter("pageIndex", 1 + "");
        params.addQueryStringParameter("pageSize", "200");

        PackageManager packageManager = getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package info cannot be read, versionNum is sent as 0.
        int versionCode = info != null ? info.versionCode : 0;
        params.addQueryStringParameter("appType", 1 + "");
        params.addQueryStringParameter("versionNum", versionCode + "");

        MyHttpUtils.get(RealPlayTimeActivity.this, params, VideoReplayInfoDtos.class, false, new MyRequestCallBack<VideoReplayInfoDtos>() {


            @Override
            public void onSuccess(VideoReplayInfoDtos replayInfos) {
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty reply shows the no-data label; the list and adapter from an earlier
                // load stay as they were.
                if (replayInfos != null && replayInfos.getVideoPlayInfos().size() > 0) {
                    // Each load rebuilds the list and the adapter, and hides the no-data and
                    // network-error labels, even when the number of entries stays the same.
                    if (replayInfos.getVideoPlayInfos().size() > 0) {
                        list = replayInfos.getVideoPlayInfos();
                        tvNoData.setVisibility(View.GONE);
                        ivNetError.setVisibility(View.GONE);
                        mAdapter = new PlayRealTimeAdapter(RealPlayTimeActivity.this, list);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnClickListener(new PlayRealTimeAdapter.OnClickListener() {
                            @Override
                            public void onPlayClick(PlayRealTimeAdapter adapter, View view, final int position) {
                                // This progress dialog is closed in onStop, which runs once
                                // the playback screen covers this one, or on a data error.
                                SuccinctProgress.showSuccinctProgress(RealPlayTimeActivity.this, "loading", 2, true);
                                final VideoReplayInfoDto ent = list.get(position);
                                if (ent.getVideoStartTime() != null && ent.getVideoEndTime() != null && !TextUtils.isEmpty(ent.getVideoStartTime()) && !TextUtils.isEmpty(ent.getVideoEndTime())) {
                                    Date startDate = getDate(ent.getVideoStartTime());//开始时间
                                    Date endDate = getDate(ent.getVideoEndTime());//结束时间
                                    // A time that does not parse (getDate returns null) or a start
                                    // later than the end is shown as a data error, the loading
                                    // dialog closes and nothing opens.
                                    if (startDate == null || endDate == null || startDate.getTime() > endDate.getTime()) {
                                        SuccinctProgress.dismiss();
                                        Toasty.error(RealPlayTimeActivity.this, "数据错误...").show();
                                    } else {
                                        // The check is a plain text match on the server address:
                                        // when it contains "7006", the entry opens in
                                        // NmLeChengPlayBackActivity, otherwise in
                                        // PlayBackListActivity. Both screens get the same three
                                        // extras.
                                        if (AppConfig.SERVER.contains("7006")) {
                                            Intent intent = new Intent(RealPlayTimeActivity.this, NmLeChengPlayBackActivity.class);
                                            intent.putExtra("deviceSerial", deviceSerial);// 获取设备序列号
                                            intent.putExtra("channelNo", cameraChannelNo);// 获取通道号
                                            Bundle bundle = new Bundle();
                                            // The entry is passed as a Parcelable under the key
                                            // "VideoReplayInfoDto", next to the serial and
                                            // channel.
                                            bundle.putParcelable("VideoReplayInfoDto",list.get(position));
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }else {
                                            Intent intent = new Intent(RealPlayTimeActivity.this, PlayBackListActivity.class);
                                            intent.putExtra("deviceSerial", deviceSerial);// 获取设备序列号
                                            intent.putExtra("channelNo", cameraChannelNo);// 获取通道号
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("VideoReplayInfoDto",list.get(position));
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }

                                    }
                                } else {
                                    SuccinctProgress.dismiss();
                                    Toasty.error(RealPlayTimeActivity.this, "数据错误...").show();
                                }

                            }
                        });

                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvNoData.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // A failed request keeps the current list on screen and only shows the
                // network-error image.
                mSwipeRefreshLayout.setRefreshing(false);
                ivNetError.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    public void onClick(View v) {
    }
    /**
     * The base onStop runs first; the dismiss then runs on any stop, such as leaving the app, not
     * only when the playback screen opens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SuccinctProgress.dismiss();
    }
    /**
     * Returns null when the text cannot be parsed, which the tap handler treats as a data error.
     * The pattern needs both the date and the seconds part, so a value holding only a date fails.
     * Parsing uses the default locale and time zone, and DateFormat.parse(String) ignores any text
     * that follows the seconds.
     */
    private Date getDate(String datetime) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
