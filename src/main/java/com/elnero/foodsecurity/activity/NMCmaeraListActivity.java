/*
 * Shows the parent's classroom cameras in a pull-to-refresh list and decides, per tap, whether to
 * open the live player directly or to go through paid-service checks first. onCreate starts an
 * account-validity request and a camera-list load. Each list load also re-requests the
 * kindergarten's meal play times. The validity result sets isTryPlay and outOfDate, and the meal
 * times set isCanDayPlay and the popup text. The click handler reads these fields at tap time, so
 * whichever response has arrived by then decides the path: direct playback, or try-watch record,
 * then play duration, then a pay-or-try dialog.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.videogo.openapi.EzvizAPI;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.NMCameraRecycleAdapter;
import com.elnero.foodsecurity.base.BounceTopEnter;
import com.elnero.foodsecurity.base.SimpleCustomPop;
import com.elnero.foodsecurity.base.SlideTopExit;
import com.elnero.foodsecurity.bean.Camera;
import com.elnero.foodsecurity.bean.Cameras;
import com.elnero.foodsecurity.bean.PlayTime;
import com.elnero.foodsecurity.bean.TryWatchRecordDto;
import com.elnero.foodsecurity.bean.ValidPeriod;
import com.elnero.foodsecurity.business.entity.ChannelInfo;
import com.elnero.foodsecurity.common.ProgressDialog;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Screen state lives in fields written by asynchronous callbacks. Nothing waits on the network
 * before the list can be tapped, so a tap made before the validity response arrives sees isTryPlay
 * still false.
 */
public class NMCmaeraListActivity extends Activity implements View.OnClickListener {

    private TitleBar mTitleBar = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView ivNetError;
    private TextView tvTip, tvNoData;
    private RelativeLayout rlTipBar;
    private NMCameraRecycleAdapter mAdapter;
    /**
     * Replaced by the server's list on every successful non-empty load and cleared on an empty
     * one. Click handlers index into it with the adapter position, so it must stay the list the
     * current adapter was built from.
     */
    private List<Camera> cameraList = new ArrayList<>();
    private EzvizAPI mEzvizAPI = null;
    private boolean isRefresh = false;
    /**
     * Becomes true only in checkValidPeriod2 when the account status is 2, and no shown path sets
     * it back to false. Once it is true, non-mess cameras go through checkCanPlay instead of
     * opening the player.
     */
    private boolean isTryPlay = false;//是否可试看
    /**
     * Set from the meal-time response. It is true when the three meal windows join end to start.
     * It is forwarded to the player on direct launches.
     */
    private boolean isCanDayPlay = false;//是否可按天播放
    private SimpleCustomPop mQuickCustomPopup;
    /**
     * Each holds "start--end" or a fallback text. They are read once, when the popup is first
     * built.
     */
    private String breakfastTime;//分别记录早中晚三餐时间
    private String lunchTime;
    private String dinnerTime;
    private int finish = 0;
    /**
     * Stays 0 until checkValidPeriod2 sees status 2. It is always written together with isTryPlay
     * there, so on the try-play path it is 1 or 2.
     */
    private int outOfDate = 0;//试用期or服务期过期 1.试用期，2.服务期
    private List<ChannelInfo> mChannelInfoList;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the status bar styling applies to the window before the
        // layout is attached.
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_nmcmaera_list);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_nmcalist);
        mTitleBar.setTitle(R.string.cameras_txt);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_nmclist);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads both the list and the meal times, because
                // getCameraInfoList also calls getPlayDirectionTime.
                mSwipeRefreshLayout.setRefreshing(true);
                getCameraInfoList();
            }
        });
        // The three colours cycle in the refresh spinner.
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff33b5e5"), Color.parseColor("#ff99cc00"), Color.parseColor("#ffff4444"));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclercamera_nmclist);
        ivNetError = (ImageView) findViewById(R.id.iv_neterror_nmclist);
        tvTip = (TextView) findViewById(R.id.tv_islive_nmclist);
        rlTipBar = (RelativeLayout) findViewById(R.id.rl_tipbar_nmclist);
        // A one-column vertical staggered grid, which lays the cameras out as a simple vertical
        // list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        tvNoData = (TextView) findViewById(R.id.tv_nodata_nmclist);
        // The activity itself is the listener, and onClick hides the tip bar.
        findViewById(R.id.rl_quality_close_btn_nmclist).setOnClickListener(this);

        // Fired before the first list load. Both requests are asynchronous, so isTryPlay may flip
        // after the list is already on screen.
        checkValidPeriod2();
        AppManager.getAppManager().addActivity(this);
        // Posted so the spinner is switched on after the layout is attached, then the same load
        // runs as a manual pull.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                getCameraInfoList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this); //极光
        MobclickAgent.onResume(this); //友盟
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(this); //极光
        MobclickAgent.onPause(this); //友盟
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.shutDownExecutorService();
        }
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 设备列表
     */
    private void getCameraInfoList() {
        // Skips the request while the activity is closing, so no callback touches views that are
        // being torn down.
        if (isFinishing()) {
            return;
        }
        // When not logged in, it sends the user to login and closes every activity registered with
        // AppManager, this one included, instead of loading.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        // Started in parallel with the list request, and neither waits for the other.
        getPlayDirectionTime(); // 请求播放时间

        RequestParams params = new RequestParams(AppConfig.SERVER + "CameraWcfService.svc/GetCameraListByParentCode");
        // The camera list is keyed by the parent's parentCode, turned into text by string
        // concatenation.
        params.addQueryStringParameter("parentCode", MyApplication.instance.getParentUser().getParentInfo().getCode() + "");
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup throws, the versionNum sent is 0 instead of the real version code.
        int version = 0;
        if (info != null) {
            version = info.versionCode;
        }
        params.addQueryStringParameter("appType", "1");
        params.addQueryStringParameter("versionNum", version + "");
        params.addQueryStringParameter("serviceUrl", AppConfig.SERVER);
        MyHttpUtils.get(this, params, Cameras.class, false, new MyRequestCallBack<Cameras>() {
            @Override
            public void onSuccess(Cameras cameras) {
                // Both outcomes stop the spinner, whether the load was started by onCreate or by a
                // pull.
                mSwipeRefreshLayout.setRefreshing(false);
                ivNetError.setVisibility(View.GONE);
                // An empty or null result empties the list and shows the empty-state text.
                if (cameras != null && cameras.getCameras().size() > 0) {
                    // Each load rebuilds the list and the adapter, so a refresh shows changed
                    // cameras even when their number stays the same.
                    if (cameras.getCameras().size() > 0) {
                        cameraList = cameras.getCameras();
                        tvNoData.setVisibility(View.GONE);
                        if (mAdapter != null) {
                            // Shuts down the old adapter's executor before it is replaced, so the
                            // earlier adapter's background work does not outlive it.
                            mAdapter.shutDownExecutorService();
                        }
                        mAdapter = new NMCameraRecycleAdapter(NMCmaeraListActivity.this, cameraList);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnClickListener(new NMCameraRecycleAdapter.OnClickListener() {
                            @Override
                            public void onPlayClick(NMCameraRecycleAdapter adapter, View v, final int position) {
                                // Branch decided at tap time. With isTryPlay false every camera
                                // opens directly. With it true, only mess cameras open directly
                                // and the rest go to the try-watch check.
                                if (isTryPlay) {
                                    if (adapter.getItem(position).isMess()) {
                                        final Camera camera = adapter.getItem(position);
                                        Intent intent = new Intent(NMCmaeraListActivity.this, NMLeChengRealPlayActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("com.videogo.EXTRA_CAMERA_INFO", camera);
                                        intent.putExtras(bundle);
                                        intent.putExtra("isCanDayPlay", isCanDayPlay);
                                        // Reads from cameraList with the adapter position. This
                                        // matches the adapter item because the adapter was built
                                        // from this same list.
                                        intent.putExtra("mess", cameraList.get(position).isMess());
                                        intent.putExtra("cameraname", cameraList.get(position).getRemark());
                                        // The biaoqing extra is set only on this mess-camera path
                                        // taken under isTryPlay.
                                        intent.putExtra("biaoqing", 1);
                                        startActivity(intent);
                                    } else {
                                        // Passes the adapter and position on, so a later dialog
                                        // can still launch this exact camera.
                                        checkCanPlay(adapter, position);
                                    }

                                } else {
                                    final Camera camera = adapter.getItem(position);
                                    Intent intent = new Intent(NMCmaeraListActivity.this, NMLeChengRealPlayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("com.videogo.EXTRA_CAMERA_INFO", camera);
                                    intent.putExtras(bundle);
                                    intent.putExtra("isCanDayPlay", isCanDayPlay);
                                    intent.putExtra("mess", cameraList.get(position).isMess());
                                    intent.putExtra("cameraname", cameraList.get(position).getRemark());
                                    startActivity(intent);
                                }

                            }
                        });
                        // Called right after setAdapter on a new adapter, which already binds the
                        // fresh list.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Empties the current list in place and refreshes any existing adapter, so
                    // stale cameras disappear before the empty-state text shows.
                    cameraList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The error image is shown, but the list from the last good load stays in place.
                ivNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取三餐播放时间
     */

    private void getPlayDirectionTime() {
        if (isFinishing()) {
            return;
        }
        // Meal play times are looked up by the kindergarten id reached through the parent's room.
        RequestParams params = new RequestParams(AppConfig.SERVER + "PlayTimeWcfService.svc/GetInfoByKindergartenId");
        params.addQueryStringParameter("kindergartenId", MyApplication.instance.getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId() + "");
        MyHttpUtils.get(this, params, PlayTime.class, false, new MyRequestCallBack<PlayTime>() {
            @Override
            public void onSuccess(PlayTime data) {
                // Each meal gets "start--end" only when both ends are non-empty. For example,
                // "07:30" and "08:30" give "07:30--08:30", and a missing end gives the fallback
                // text.
                if (data.getBreakfastStartTime() != null && !TextUtils.isEmpty(data.getBreakfastStartTime()) && data.getBreakfastEndTime() != null && !TextUtils.isEmpty(data.getBreakfastEndTime())) {
                    breakfastTime = data.getBreakfastStartTime().concat("--").concat(data.getBreakfastEndTime());
                } else {
                    breakfastTime = "未知时间";
                }
                if (data.getLunchStartTime() != null && !TextUtils.isEmpty(data.getLunchStartTime()) && data.getLunchEndTime() != null && !TextUtils.isEmpty(data.getLunchEndTime())) {
                    lunchTime = data.getLunchStartTime().concat("--").concat(data.getLunchEndTime());
                } else {
                    lunchTime = "未知时间";
                }
                if (data.getDinnerStartTime() != null && !TextUtils.isEmpty(data.getDinnerStartTime()) && data.getDinnerEndTime() != null && !TextUtils.isEmpty(data.getDinnerEndTime())) {
                    dinnerTime = data.getDinnerStartTime().concat("--").concat(data.getDinnerEndTime());
                } else {
                    dinnerTime = "未知时间";
                }
                // Both end times are null-checked because equals is called on them, while a null
                // start simply compares unequal. For example, breakfast 07:30–08:30, lunch
                // 08:30–12:00 and dinner 12:00–17:00 join up, so isCanDayPlay becomes true. If
                // lunch starts at 11:00, it is false.
                if (data.getBreakfastEndTime() != null && data.getLunchEndTime() != null
                        && data.getBreakfastEndTime().equals(data.getLunchStartTime()) && data.getLunchEndTime().equals(data.getDinnerStartTime()))//判断第一餐开始至第三餐最后是否首尾衔接
                {
                    isCanDayPlay = true;
                } else {
                    isCanDayPlay = false;
                }
                // The clock icon that opens the meal-time popup is added only when the meals do
                // not join up. The click listener is set again each time this response succeeds.
                if (!isCanDayPlay) {
                    mTitleBar.setRightIcon(R.drawable.sel_time, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPlaySpacePop(v);
                        }
                    });
                }
            }

            // On failure, the meal strings and isCanDayPlay keep their previous values. Before any
            // success they are null and false.
            @Override
            public void onFailure(Throwable error, String msg) {

            }
        });
    }

    /**
     * 显示播放时间
     */
    private void showPlaySpacePop(View v) {
        // Built only on the first show, so it keeps the meal strings from that moment even if a
        // later refresh changes them.
        if (mQuickCustomPopup == null) {
            mQuickCustomPopup = new SimpleCustomPop(this,
                    breakfastTime,
                    lunchTime,
                    dinnerTime);
        }
        mQuickCustomPopup
                .anchorView(v)
                .gravity(Gravity.BOTTOM) // 显示位置 向下
                .offset(0, 0)  // x,y 轴的偏移
                .showAnim(new BounceTopEnter())  // 显示、消失动画
                .dismissAnim(new SlideTopExit())
                .dimEnabled(false) // 去蒙板
                .show();
    }

    /**
     * 显示审核未通过提示
     */

    private void showdialog() {
        // The dialog cannot be dismissed by back or an outside tap. Its only button closes the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您的信息学校审核未通过，请修改信息后，联系所属幼儿园，并重新登录！");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 显示幼儿园审核未开始提示
     */
    private void showdialog2() {
        // The same non-cancelable pattern as showdialog: confirming closes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("幼儿园还未开始审核，请与幼儿园联系！");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 检测账号状态
     */

    private void checkValidPeriod2() {
        // The silent variant: it only records the state for later taps and shows no dialog. Status
        // 2 sets isTryPlay whether or not the account is on probation. Probation only chooses
        // whether outOfDate is 1 or 2. Any other status leaves both fields unchanged.
        RequestParams params = new RequestParams(AppConfig.SERVER + "ValidPeriodWcfService.svc/CheckValidPeriodByUserId");
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(this, params, ValidPeriod.class, false, new MyRequestCallBack<ValidPeriod>() {
            @Override
            public void onSuccess(ValidPeriod data) {
                int mStatus = data.getStatus(); // 2 为已到期
                boolean isProbation = data.isProbation(); // 是否为试用期
                if (isProbation) {
                    if (mStatus == 2) { // 试用期已过
                        isTryPlay = true;
                        outOfDate = 1;
                    }
                } else {
                    if (mStatus == 2) { // 服务期已过
                        isTryPlay = true;
                        outOfDate = 2;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Shows the same error image as a failed list load, so the user cannot tell which
                // request failed.
                ivNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 检测账号状态
     */

    private void checkValidPeriod() {
        // The dialog variant of the same check. On probation, status 2 sets isTryPlay at once. On
        // an ended service, isTryPlay is set only when the user taps cancel. The confirm button
        // opens BuyActivity and closes this screen.
        RequestParams params = new RequestParams(AppConfig.SERVER + "ValidPeriodWcfService.svc/CheckValidPeriodByUserId");
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(this, params, ValidPeriod.class, false, new MyRequestCallBack<ValidPeriod>() {
            @Override
            public void onSuccess(ValidPeriod data) {
                int mStatus = data.getStatus(); // 2 为已到期
                Log.e("status:", mStatus + "");
                boolean isProbation = data.isProbation(); // 是否为试用期
                Log.e("试用期:", isProbation + "");
                if (isProbation) {
                    if (mStatus == 2) { // 试用期已过
                        isTryPlay = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(NMCmaeraListActivity.this);
                        builder.setTitle("提示").setMessage("试用期已结束，请缴费")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(NMCmaeraListActivity.this, BuyActivity.class));
                                        finish();
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isTryPlay = true;
                                    }
                                })
                                .setCancelable(false).show();
                    }
                } else {
                    if (mStatus == 2) { // 服务期已过
                        AlertDialog.Builder builder = new AlertDialog.Builder(NMCmaeraListActivity.this);
                        builder.setTitle("提示").setMessage("服务已到期，请续费")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(NMCmaeraListActivity.this, BuyActivity.class));
                                        finish();
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isTryPlay = true;
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ivNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 检测播放状态
     */

    private void getPlayDuration(final NMCameraRecycleAdapter adapter, final int position) {
        // Reached only from checkCanPlay once the user has no try-watch record. It asks the server
        // whether playback is allowed right now.
        if (isFinishing()) {
            return;
        }
        RequestParams params = new RequestParams(AppConfig.SERVER + "PlayTimeWcfService.svc/GetPlayDurationByUserId");
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(this, params, PlayTime.class, false, new MyRequestCallBack<PlayTime>() {
            @Override
            public void onSuccess(PlayTime data) {
                // State 0 blocks playback unless the mess flag is set. The dialog shows the next
                // start time, and its only button opens BuyActivity and closes this screen.
                if (data.getState() == 0 && !data.isMessPlayState()) { // 0表示不能播放
                    String message = "班级直播将于" + data.getNextTime() + "开始";
                    AlertDialog.Builder builder = new AlertDialog.Builder(NMCmaeraListActivity.this);
                    builder.setTitle("提示").setMessage(message);
                    builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(NMCmaeraListActivity.this, BuyActivity.class));
                            finish();
                        }
                    });
                    builder.setCancelable(false).show();
                } else {
                    // The text follows outOfDate: 1 gives the trial-ended message, 2 gives the
                    // service-ended one. A value of 0 would leave the message empty.
                    String message = "";
                    if (outOfDate == 1) {
                        message = "试用期已结束，请缴费";
                    } else if (outOfDate == 2) {
                        message = "服务已到期，请缴费";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(NMCmaeraListActivity.this);
                    builder.setTitle("提示").setMessage(message)
                            .setNegativeButton("去缴费", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(NMCmaeraListActivity.this, BuyActivity.class));
                                    finish();
                                }
                            })
                            .setPositiveButton("试看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The trial launch reads the camera from the adapter and the
                                    // extras from cameraList at the same position, both captured
                                    // when the tap happened.
                                    dialog.dismiss();
                                    Camera camera = adapter.getItem(position);
                                    Intent intent = new Intent(NMCmaeraListActivity.this, NMLeChengRealPlayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("com.videogo.EXTRA_CAMERA_INFO", camera);
                                    intent.putExtras(bundle);
                                    // Trial launches pass isTryPlay to the player instead of the
                                    // isCanDayPlay flag used on direct launches.
                                    intent.putExtra("isTryPlay", isTryPlay);
                                    intent.putExtra("mess", cameraList.get(position).isMess());
                                    intent.putExtra("cameraname", cameraList.get(position).getRemark());
                                    startActivity(intent);
                                }
                            })
                            .setCancelable(false).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Also stops the spinner and shows the error image, matching a failed list load.
                mSwipeRefreshLayout.setRefreshing(false);
                ivNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the tip bar's close button is registered with this listener, so any call here hides
        // the bar with an animation.
        UIHelper.animation_gone(rlTipBar);
    }

    /**
     * 判断免费看次数是否已用完
     */
    private void checkCanPlay(final NMCameraRecycleAdapter adapter, final int position) {
        // The same closing and login guards as getCameraInfoList, repeated because this runs
        // later, from a tap.
        if (isFinishing()) {
            return;
        }
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        RequestParams params = new RequestParams(AppConfig.SERVER + "TryWatchRecordWcfService.svc/GetByParentUserId");
        params.addQueryStringParameter("parentUserId", MyApplication.instance.getParentUser().getId() + "");
        // Unlike the other requests, this one passes true as the fourth argument to
        // MyHttpUtils.get.
        MyHttpUtils.get(this, params, TryWatchRecordDto.class, true, new MyRequestCallBack<TryWatchRecordDto>() {
            @Override
            public void onSuccess(TryWatchRecordDto data) {
                // An id of 0 means no try-watch record exists, so the play-duration check follows.
                // A non-zero id means the free look was already used. A null result does nothing.
                if (data != null && data.getId() == 0) {
                    getPlayDuration(adapter, position);

                } else if (data != null && data.getId() != 0) { // 已试看过
                    AlertDialog.Builder builder = new AlertDialog.Builder(NMCmaeraListActivity.this);
                    // This dialog offers only the purchase route: it cannot be cancelled and has
                    // no trial button.
                    builder.setTitle("提示").setMessage("试看已结束，请购买")
                            .setNegativeButton("去购买", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(NMCmaeraListActivity.this, BuyActivity.class));
                                    finish();
                                }
                            })
                            .setCancelable(false).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Only a non-empty server message produces a dialog. Other failures pass silently,
                // and the spinner is not touched here.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showErrorMessDialog(NMCmaeraListActivity.this, msg);
                }
            }
        });
    }

    /**
     * 显示错误信息对话框
     */
    protected void showErrorMessDialog(Context context, String msg) {
        // The context must be an Activity because of this cast. Nothing is shown once it is
        // finishing.
        if (!((Activity) context).isFinishing()) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            // show() runs before setContentView, so the dialog's window exists when its default
            // content is replaced with the custom layout.
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.dialog_diy);
            TextView mTvDialogTitle = (TextView) window.findViewById(R.id.tv_dialog_title);
            TextView mTvDialogMessage = (TextView) window.findViewById(R.id.tv_dialog_message);
            Button surebtn = (Button) window.findViewById(R.id.bt_dialog_sure);
            mTvDialogTitle.setText("提示");
            mTvDialogMessage.setText(msg);
            surebtn.setText("确定");
            surebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button only dismisses the dialog, and the screen stays open,
                    // unlike the other dialogs here.
                    alertDialog.dismiss();
                }
            });
        }
    }

}
