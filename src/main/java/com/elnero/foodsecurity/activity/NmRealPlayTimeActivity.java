/*
 * Shows the recorded time segments for one camera and opens playback for the chosen one. initView
 * binds the views, reads the device serial from the launching Intent and starts the first load.
 * getRealPlayTimeList fetches up to 200 segments for the parent's kindergarten room and fills the
 * list. A tapped row has its start and end times checked before getNvrInfo looks up the recorder
 * by serial and starts NmLeChengPlayBackActivity. Both network methods first check isFinishing and
 * the login flag, and the addWindows and openWindow hooks let a subclass see each response and
 * take over a tap.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.PlayRealTimeAdapter;
import com.elnero.foodsecurity.bean.NvrInfoDto;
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
 * 乐橙大华
 * 实时播放时间段
 */
public class NmRealPlayTimeActivity extends AppCompatActivity {

    /**
     * Fields are filled by initView; deviceSerial and cameraChannelNo come from the launching
     * Intent and stay null or 0 when the extras are missing.
     */
    private RelativeLayout cameralistPageLy;
    private TitleBar titleBar;
    private SwipeRefreshLayout nmSwipeRefreshLayout;
    private RecyclerView nmRecyclertime;
    private TextView nmTvNodata;
    private LinearLayout nmNoCameraTipLy;
    private RelativeLayout nmRlTipbar;
    private RelativeLayout nmRlQualityCloseBtn;
    private TextView tvIslive;
    private ImageButton nmQualityCloseBtn;
    private PlayRealTimeAdapter mAdapter;
    private ImageView nmIvNeterror;
    private String deviceSerial;
    private int cameraChannelNo;
    /**
     * Holds the segments from the last non-empty response; adapter positions index into it, and
     * getNvrInfo reads it again when its reply arrives.
     */
    private List<VideoReplayInfoDto> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_nm_real_play_time);
        // initView also posts the first load, so there is no separate data step after layout.
        initView();
    }

    private void initView() {
        cameralistPageLy = (RelativeLayout) findViewById(R.id.cameralist_page_ly);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.real_play_time);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nmSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.nm_swipe_refresh_layout);
        nmRecyclertime = (RecyclerView) findViewById(R.id.nm_recyclertime);
        nmSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                nmSwipeRefreshLayout.setRefreshing(true);
                getRealPlayTimeList();
            }
        });
        nmSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff33b5e5"), Color.parseColor("#ff99cc00"),
                Color.parseColor("#ffff4444"));
        //1.初始化布局管理器
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        //2.关联recyclerView
        nmRecyclertime.setLayoutManager(manager);

        nmTvNodata = (TextView) findViewById(R.id.nm_tv_nodata);
        nmNoCameraTipLy = (LinearLayout) findViewById(R.id.nm_no_camera_tip_ly);
        nmRlTipbar = (RelativeLayout) findViewById(R.id.nm_rl_tipbar);
        tvIslive = (TextView) findViewById(R.id.tv_islive);
        nmRlQualityCloseBtn = (RelativeLayout) findViewById(R.id.nm_rl_quality_close_btn);
        nmQualityCloseBtn = (ImageButton) findViewById(R.id.nm_quality_close_btn);
        nmIvNeterror = (ImageView) findViewById(R.id.nm_iv_neterror);

        nmTvNodata.setVisibility(View.GONE);
        nmIvNeterror.setVisibility(View.GONE);
        //获取传递过来的值
        Intent intent = getIntent();
        // With no Intent or missing extras, deviceSerial stays null and cameraChannelNo becomes 0.
        if (intent != null) {
            //获取序列号和通道号
            deviceSerial = intent.getStringExtra("deviceSerial");
            cameraChannelNo = intent.getIntExtra("channelNo", 0);

        }

        //添加进入堆栈
        AppManager.getAppManager().addActivity(NmRealPlayTimeActivity.this);

        // Posting defers the first load until the layout is attached, so the spinner turned on
        // here is drawn as it is with a manual pull.
        nmSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                nmSwipeRefreshLayout.setRefreshing(true);
                getRealPlayTimeList();
            }
        });

    }

    /**
     * 获取实时段列表
     */
    private void getRealPlayTimeList() {
        // A finishing screen sends no request, so no callback later touches its views.
        if (isFinishing()) {
            return;
        }

        // A logged-out state sends no request; the login screen is opened and every activity
        // registered with AppManager is closed.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(this, LoginActivity.class));
            // 关闭所有Activity
            AppManager.getAppManager().finishAllActivity();
            return;
        }

        RequestParams params = new RequestParams(AppConfig.SERVER + "VideoReplayInfoWcfService.svc/GetBykindergartenRoomId");
        // The room id comes from the current parent user and is turned into text by string
        // concatenation.
        params.addQueryStringParameter("kindergartenRoomId", MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getId() + "");
        params.addQueryStringParameter("pageIndex", "1");
        // Only page 1 is ever requested, so at most 200 segments are listed and there is no paging
        // on scroll.
        params.addQueryStringParameter("pageSize", "200");
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup leaves info null, so versionNum is sent as 0.
        int versionCode = info != null ? info.versionCode : 0; // 版本号
        params.addQueryStringParameter("appType", "1");
        params.addQueryStringParameter("versionNum", versionCode + "");
        MyHttpUtils.get(this, params, VideoReplayInfoDtos.class, false, new MyRequestCallBack<VideoReplayInfoDtos>() {
            @Override
            public void onSuccess(VideoReplayInfoDtos videoReplayInfoDtos) {
                nmSwipeRefreshLayout.setRefreshing(false);
                // The hook runs before the emptiness check, so it also receives null or empty
                // responses.
                addWindows(videoReplayInfoDtos);

                // A null response or an empty list only shows the no-data text; the adapter and
                // list from an earlier load stay in place.
                if (videoReplayInfoDtos != null && videoReplayInfoDtos.getVideoPlayInfos().size() > 0) {

                    if (videoReplayInfoDtos.getVideoPlayInfos().size() > 0) {

                        // The field now refers to the response's own list, which the new adapter
                        // and the click handler share.
                        list = videoReplayInfoDtos.getVideoPlayInfos();

                        nmTvNodata.setVisibility(View.GONE);
                        nmIvNeterror.setVisibility(View.GONE);

                        // A new adapter and click listener are made on every successful load, not
                        // reused.
                        mAdapter = new PlayRealTimeAdapter(NmRealPlayTimeActivity.this, list);
                        nmRecyclertime.setAdapter(mAdapter);

                        mAdapter.setOnClickListener(new PlayRealTimeAdapter.OnClickListener() {
                            @Override
                            public void onPlayClick(PlayRealTimeAdapter adapter, View view, int position) {
                                // The progress dialog is shown before validation; a data error
                                // below closes it, and onStop closes it once playback covers this
                                // screen.
                                SuccinctProgress.showSuccinctProgress(NmRealPlayTimeActivity.this, "loading", 2, true);

                                VideoReplayInfoDto videoReplayInfoDto = list.get(position);
                                // Both null and empty strings are rejected here, before getDate is
                                // called, because SimpleDateFormat.parse(null) throws
                                // NullPointerException rather than ParseException.
                                if (videoReplayInfoDto.getVideoStartTime() == null || videoReplayInfoDto.getVideoEndTime() == null ||
                                        TextUtils.isEmpty(videoReplayInfoDto.getVideoStartTime())
                                        || TextUtils.isEmpty(videoReplayInfoDto.getVideoEndTime())) {
                                    SuccinctProgress.dismiss();
                                    Toasty.error(NmRealPlayTimeActivity.this, "数据错误...").show();
                                    return;
                                }

                                //计算回放开始时间和结束时间
                                Date startValue = getDate(videoReplayInfoDto.getVideoStartTime());
                                // getDate returns null when parsing fails, which counts as a data
                                // error.
                                Date endValue = getDate(videoReplayInfoDto.getVideoEndTime());

                                //判断时间大小
                                if (startValue == null || endValue == null || startValue.getTime() > endValue.getTime()) {
                                    //开始时间比结束时间大
                                    SuccinctProgress.dismiss();
                                    Toasty.error(NmRealPlayTimeActivity.this, "数据错误...").show();
                                } else {
                                    // Only a start later than the end is rejected, so equal times
                                    // pass: a start and end with the same millisecond value give
                                    // start > end false and reach getNvrInfo.
                                    getNvrInfo(position);
                                }

                            }
                        });

                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The spinner was already stopped at the start of onSuccess.
                    nmTvNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                nmSwipeRefreshLayout.setRefreshing(false);
                // A failed request shows the network-error image; list content already on screen
                // is left as it was.
                nmIvNeterror.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 根据摄像头的序列号获取nvr信息
     */
    private void getNvrInfo(final int position) {
        if (isFinishing()) {
            return;
        }

        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(this, LoginActivity.class));
            // 关闭所有Activity
            AppManager.getAppManager().finishAllActivity();
            return;
        }

        RequestParams params = new RequestParams(AppConfig.SERVER + "NvrInfoWcfService.svc/GetCameraSN");
        // The recorder is looked up by the serial from the Intent, which is null when that extra
        // was absent.
        params.addQueryStringParameter("cameraSn", deviceSerial);
        MyHttpUtils.get(this, params, NvrInfoDto.class, true, new MyRequestCallBack<NvrInfoDto>() {
            @Override
            public void onSuccess(NvrInfoDto nvrInfoDto) {
                // A missing body or camera, or a negative channel id, ends the tap here with no
                // message shown.
                if (nvrInfoDto == null || nvrInfoDto.getCamera() == null
                        || nvrInfoDto.getChannelId() < 0
                        ) {
                    return;
                }
                // A subclass that returns true has handled the segment, and the playback screen is
                // not started.
                if (openWindow(list.get(position), nvrInfoDto)) {
                    return;
                }
                Intent intent = new Intent(NmRealPlayTimeActivity.this, NmLeChengPlayBackActivity.class);
                Bundle bundle = new Bundle();
                // The playback screen receives both objects as Parcelables under the keys
                // "NvrInfoDto" and "VideoReplayInfoDto".
                bundle.putParcelable("NvrInfoDto", nvrInfoDto);
                bundle.putParcelable("VideoReplayInfoDto", list.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                Toasty.error(NmRealPlayTimeActivity.this, "获取nvr信息失败,请联系管理员...").show();
            }
        });
    }

    /** Adds the windows that a screen lists beside the class's; none here. */
    protected void addWindows(VideoReplayInfoDtos windows) {
    }

    /** Opens a window that a screen plays elsewhere; false leaves it to NmLeChengPlayBackActivity. */
    protected boolean openWindow(VideoReplayInfoDto window, NvrInfoDto nvrInfoDto) {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuccinctProgress.dismiss();
    }

    /**
     * 把字符串转换成Date类型，解析失败时返回null
     */
    private Date getDate(String datetime) {
        Date date = null;

        try {
            // A new formatter is built for each call and uses the device's default locale and time
            // zone; SimpleDateFormat is lenient by default, so out-of-range fields roll over
            // instead of failing.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = format.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
}
