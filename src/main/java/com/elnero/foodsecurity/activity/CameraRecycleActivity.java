/*
 * Shows the logged-in parent's cameras in a pull-to-refresh list and opens live playback when one
 * is tapped. Creation first asks the server about the user's validity period, which can set
 * isTryPlay. It then loads the camera list. Each load also fetches the live-time banner text and
 * the meal opening hours, then starts one background task per camera to look up device details
 * through EzvizAPI. Those tasks add items to the adapter of the load that started them and count
 * their successes in the shared finish field, which ends the refresh spinner. When isTryPlay is
 * set, a play tap first asks the server whether a trial watch is still allowed.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.CameraRecycleAdapter;
import com.elnero.foodsecurity.base.BounceTopEnter;
import com.elnero.foodsecurity.base.SimpleCustomPop;
import com.elnero.foodsecurity.base.SlideTopExit;
import com.elnero.foodsecurity.bean.Camera;
import com.elnero.foodsecurity.bean.Cameras;
import com.elnero.foodsecurity.bean.MyEZDeviceInfo;
import com.elnero.foodsecurity.bean.PlayTime;
import com.elnero.foodsecurity.bean.TryWatchRecordDto;
import com.elnero.foodsecurity.bean.ValidPeriod;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 摄像头列表页面
 */
public class CameraRecycleActivity extends Activity implements OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Replaced on every load that returns cameras; each GetCameraInfoTask keeps the instance that
     * was current when the task was constructed.
     */
    private CameraRecycleAdapter mAdapter;
    private TitleBar mTitleBar = null;

    /**
     * Reassigned from each non-empty server response; its size is the count that finish must reach
     * before the spinner is stopped.
     */
    private List<Camera> cameraList = new ArrayList<>();// 设备列表

    /**
     * Shared EzvizAPI instance from getInstance(); GetCameraInfoTask uses it on a background
     * thread.
     */
    private EzvizAPI mEzvizAPI = null;

    private TextView tv_tip;

    private RelativeLayout rl_tipbar;

    /**
     * Every success branch of getPlayTime sets this to true. When it is true, each device task
     * calls notifyDataSetChanged after adding its item.
     */
    private boolean isRefresh = false;// 是否刷新数据
    /**
     * Number of device tasks that returned device info since the last reset. It goes back to 0
     * when it equals cameraList.size().
     */
    private int finish = 0;

    /**
     * When true, play taps go through checkCanPlay instead of opening playback directly, and the
     * value is passed to EZRealPlayActivity as an extra. No code in this class sets it back to
     * false.
     */
    private boolean isTryPlay = false;

    private boolean isValid = false;

    private TextView tvNoData;

    /**
     * The three meal fields hold "start--end" strings or a fallback text, filled by
     * getPlayDirectionTime and handed to the opening-hours popup.
     */
    private String breakfastTime;
    private String lunchTime;
    private String dinnerTime;

    /**
     * Created on first use in showPlaySpacePop and reused for every later show.
     */
    private SimpleCustomPop mQuickCustomPopup;

    /**
     * Made visible by the failure callbacks of the list, play-time and validity requests.
     */
    private ImageView iv_neterror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjusts the status bar before the layout is inflated, through the project's
        // StatusBarCompat helper.
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_camera_recycle);

        mEzvizAPI = EzvizAPI.getInstance();

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.cameras_txt);
        mTitleBar.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // A pull-to-refresh runs the same getCameraInfoList as the first load, so it also
        // re-requests the live-time banner and the opening hours.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                getCameraInfoList();
            }
        });
        // The spinner cycles through these three colours while refreshing.
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff33b5e5"), Color.parseColor("#ff99cc00"),
                Color.parseColor("#ffff4444"));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclercamera);
        iv_neterror = (ImageView) findViewById(R.id.iv_neterror);
        tv_tip = (TextView) findViewById(R.id.tv_islive);
        rl_tipbar = (RelativeLayout) findViewById(R.id.rl_tipbar);
        // A staggered grid with a single span lays the cameras out as one vertical column.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        tvNoData = (TextView) findViewById(R.id.tv_nodata);

        // The close button of the tip bar is the only view wired to this activity's onClick, which
        // hides the bar.
        findViewById(R.id.rl_quality_close_btn).setOnClickListener(CameraRecycleActivity.this);

        // The validity request is sent before the first list load, but both run asynchronously, so
        // its dialog may appear before or after the list fills.
        checkValidPeriod();

        // Registering with AppManager lets finishAllActivity close this screen, for example on the
        // not-logged-in path; onDestroy unregisters it.
        AppManager.getAppManager().addActivity(this);

        // Posted to the layout's message queue so the spinner is turned on once the view is
        // attached, then the first load starts.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                getCameraInfoList();
            }
        });
    }

    /**
     * 弹出开放时间
     *
     * @param view
     */
    private void showPlaySpacePop(View view) {
        // Lazily created with the meal-time strings current at that moment.
        if (mQuickCustomPopup == null) {
            mQuickCustomPopup = new SimpleCustomPop(CameraRecycleActivity.this, breakfastTime, lunchTime, dinnerTime);
        }
        // Drops down below the tapped title-bar icon with a bounce-in and slide-out animation, and
        // leaves the background undimmed.
        mQuickCustomPopup.anchorView(view)
                .gravity(Gravity.BOTTOM)
                .offset(0, 0)
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideTopExit())
                .dimEnabled(false)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push and analytics libraries need these resume and pause calls paired on every
        // foreground change.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is still null if no load has returned cameras yet, hence the check.
        if(mAdapter != null) {
            mAdapter.shutDownExecutorService();
        }
        // Removes this activity from AppManager's list, the counterpart of the registration in
        // onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 获取摄像头列表
     */
    private void getCameraInfoList() {
        // The method is reached from a posted runnable and from the refresh gesture, so it can run
        // after the activity began finishing.
        if(isFinishing()) {
            //Activity has been finished, just return
            return;
        }

        // Without a login it shows a toast, opens LoginActivity and closes every activity
        // AppManager tracks, this one included, without making any request.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(CameraRecycleActivity.this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(CameraRecycleActivity.this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }

        // These two requests run independently of the list request. Their callbacks only fill the
        // tip bar and the title-bar icon.
        getPlayTime();
        getPlayDirectionTime();

        // The list request is keyed by the parent's code. The app type, version code and server
        // base URL are sent alongside it.
        RequestParams params = new RequestParams(AppConfig.SERVER + "CameraWcfService.svc/GetNewCameraListByParentCode");
        params.addQueryStringParameter("parentCode",
                MyApplication.instance.getParentUser().getParentInfo().getCode() + "");

        // 获取版本号
        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        // If the package lookup throws NameNotFoundException, pi stays null and the version sent
        // is 0.
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionNum = pi != null ? pi.versionCode : 0;

        params.addQueryStringParameter("appType", "1");
        params.addQueryStringParameter("versionNum", versionNum + "");
        params.addQueryStringParameter("serviceUrl", AppConfig.SERVER);
        // MyHttpUtils parses the response into a Cameras object and calls back with it or with a
        // failure message.
        MyHttpUtils.get(this, params, Cameras.class, false, new MyRequestCallBack<Cameras>() {
            @Override
            public void onSuccess(Cameras obj) {
                // The spinner is stopped on any success, including an empty list. Device tasks
                // started below may stop it again when their count completes.
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty list leaves the previous list and adapter on screen and starts no
                // device tasks.
                if (obj != null && obj.getCameras().size() > 0) {
                    // Each load rebuilds the list and the adapter, so a refresh shows changed
                    // cameras even when their number stays the same.
                    if (obj.getCameras().size() > 0) {
                        cameraList = obj.getCameras();
                        // A new adapter is created for each rebuild; the one it replaces has its
                        // executor shut down here, the last one in onDestroy.
                        if (mAdapter != null) {
                            mAdapter.shutDownExecutorService();
                        }
                        mAdapter = new CameraRecycleAdapter(CameraRecycleActivity.this, cameraList);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnClickListener(new CameraRecycleAdapter.OnClickListener() {
                            @Override
                            public void onPlayClick(CameraRecycleAdapter adapter, View view, int position) {
                                // In trial mode the server decides per tap whether playback may
                                // start. Otherwise the tapped device opens in EZRealPlayActivity
                                // at once.
                                if (isTryPlay) {
                                    checkCanPlay(adapter, position);
                                } else {
                                    MyEZDeviceInfo deviceInfo = adapter.getItem(position);
                                    Intent intent = new Intent(CameraRecycleActivity.this, EZRealPlayActivity.class);
                                    intent.putExtra("isTryPlay", isTryPlay);
                                    // The device is passed under this extra key, which
                                    // EZRealPlayActivity reads.
                                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", deviceInfo);
                                    startActivity(intent);
                                }

                            }
                        });
                        mAdapter.notifyDataSetChanged();

                        // One task per camera. Each adds its device to mAdapter as it completes,
                        // so the list fills item by item.
                        for (Camera camera : obj.getCameras()) {
                            new GetCameraInfoTask(camera).execute();// 获取camera的Info
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {

                mSwipeRefreshLayout.setRefreshing(false);
                // On failure the spinner stops and the network-error image shows. A dialog appears
                // only when a message came back.
                iv_neterror.setVisibility(View.VISIBLE);
                if (strMsg != null) {
                    showErrorMessDialog(CameraRecycleActivity.this, strMsg);
                }
            }
        });
    }

    /**
     * 检测是否试用
     *
     * @param adapter
     * @param position
     */
    private void checkCanPlay(final CameraRecycleAdapter adapter, final int position) {

        //Activity has been finished, just return
        if(isFinishing()) {
            return;
        }

        // Same login guard as getCameraInfoList: toast, go to login, close all tracked activities.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(CameraRecycleActivity.this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(CameraRecycleActivity.this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }

        // The trial-watch record is looked up by the parent user's id.
        RequestParams params = new RequestParams(
                AppConfig.SERVER + "TryWatchRecordWcfService.svc/GetByParentUserId");
        params.addQueryStringParameter("parentUserId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(this, params, TryWatchRecordDto.class, false, new MyRequestCallBack<TryWatchRecordDto>() {
            @Override
            public void onSuccess(TryWatchRecordDto obj) {// getId()为0则可以试看
                if (obj != null) {
                    if (obj.getId() == 0) {
                        MyEZDeviceInfo deviceInfo = adapter.getItem(position);
                        Intent intent = new Intent(CameraRecycleActivity.this, EZRealPlayActivity.class);
                        intent.putExtra("isTryPlay", isTryPlay);
                        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", deviceInfo);
                        startActivity(intent);
                    } else if (obj.getId() != 0) {
                        // Any non-zero id gives a non-cancellable dialog whose only button opens
                        // BuyActivity and finishes this screen, so the tapped camera is not
                        // played.
                        AlertDialog.Builder builder = new Builder(CameraRecycleActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("试用期结束，请购买");
                        // 设置确定按钮
                        builder.setNegativeButton("去购买", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(CameraRecycleActivity.this, BuyActivity.class));
                                finish();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String strMsg) {
                // A null or empty failure message shows nothing.
                if (strMsg != null && !TextUtils.isEmpty(strMsg)) {
                    showErrorMessDialog(CameraRecycleActivity.this, strMsg);
                }
            }
        });
    }

    /**
     * The context is cast to Activity to check isFinishing, so callers must pass an Activity;
     * every call in this class passes this one.
     */
    protected void showErrorMessDialog(Context context, String message) {


        // Skipped while the activity is finishing, so no dialog window is opened on a closing
        // screen.
        if (!((Activity) context).isFinishing()) {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            // show() comes before setContentView on the window, so the custom dialog_diy layout
            // replaces the builder's default content.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_diy);
            TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_title);
            TextView tvMessage = (TextView) window.findViewById(R.id.tv_dialog_message);

            Button btSure = (Button) window.findViewById(R.id.bt_dialog_sure);

            tvTitle.setText("提示");
            tvMessage.setText(message);
            btSure.setText("确定");

            // The single button only dismisses the dialog.
            btSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }
    }

    /**
     * 弹出对话框
     */
    private void showdialog() {
        // A non-cancellable notice whose OK button finishes this activity.
        AlertDialog.Builder builder = new Builder(CameraRecycleActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您的信息学校审核未通过，请修改信息后，联系所属幼儿园，并重新登录！");
        // 设置确定按钮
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
     * 弹出对话框
     */
    private void showdialog2() {
        // Like showdialog, a non-cancellable notice that finishes the activity on OK, with a
        // different message.
        AlertDialog.Builder builder = new Builder(this);
        builder.setTitle("提示");
        builder.setMessage("幼儿园还未开始审核，请与幼儿园联系！");
        // 设置确定按钮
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
     * 弹出提示对话框
     *
     * @param tip
     * @param cancel
     * @param sure
     */
    private void showAlertDialog(String tip, String cancel, String sure) {
        // Trial mode is switched on as soon as the dialog is built, whichever button is pressed
        // later.
        isTryPlay = true;
        Builder builder = new Builder(this);
        builder.setTitle("提示");
        builder.setMessage(tip);
        // 设置确定按钮
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(CameraRecycleActivity.this, BuyActivity.class));
                finish();
            }
        });
        // 设置取消按钮
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isTryPlay = true;
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 判断服务是否到期
     */
    private void checkUserValid() {
        // Uses the same endpoint as checkValidPeriod, but also records isValid. A trial with
        // status 1, or an expired paid period (status 2), shows showAlertDialog; a paid period
        // with status 1 only sets isValid.
        RequestParams params = new RequestParams(AppConfig.SERVER + "ValidPeriodWcfService.svc/CheckValidPeriodByUserId");
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(this, params, ValidPeriod.class, false, new MyRequestCallBack<ValidPeriod>() {
            @Override
            public void onSuccess(ValidPeriod obj) {
                // The status code means different things depending on isProbation, so each branch
                // has its own switch.
                int code = obj.getStatus();
                if (obj.isProbation()) {// 试用期
                    switch (code) {
                        case 1:// 正在试用期内
                            showAlertDialog("现在是试用期", "去购买", "试看");
                            isValid = true;
                            break;
                        default:
                            break;
                    }
                } else {// 缴费期
                    switch (code) {
                        case 1:// 正在缴费期内
                            isValid = true;
                            break;
                        case 2:// 服务已到期
                            showAlertDialog("服务已到期,请续费", "确定", "试看");
                            isValid = false;
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String strMsg) {
                iv_neterror.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 判断服务是否到期
     */
    private void checkValidPeriod() {
        // Only status 2 acts here. In a trial, isProbation true and status 2 switch on trial mode
        // and show a "trial over" dialog with buy and try-watch buttons. In the paid period,
        // status 2 does the same with a renewal message. Every other status changes nothing.
        RequestParams params = new RequestParams(AppConfig.SERVER + "ValidPeriodWcfService.svc/CheckValidPeriodByUserId");
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(this, params, ValidPeriod.class, false, new MyRequestCallBack<ValidPeriod>() {
            @Override
            public void onSuccess(ValidPeriod obj) {
                int code = obj.getStatus();
                if (obj.isProbation()) {// 试用期
                    switch (code) {
                        case 2:// 试用期到期
                            isTryPlay = true;
                            Builder builder = new Builder(CameraRecycleActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("试用期结束，请购买");
                            // 设置确定按钮
                            builder.setNegativeButton("去购买", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Going to purchase opens BuyActivity and finishes this
                                    // screen. The try-watch button only dismisses, leaving
                                    // isTryPlay true.
                                    startActivity(new Intent(CameraRecycleActivity.this, BuyActivity.class));
                                    finish();
                                }
                            });
                            // 设置取消按钮
                            builder.setPositiveButton("试看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isTryPlay = true;
                                }
                            });
                            // Non-cancellable, so the user must choose buy or try-watch.
                            builder.setCancelable(false);
                            builder.show();
                            break;
                        default:
                            break;
                    }
                } else {// 缴费期
                    switch (code) {
                        case 2:// 服务已到期
                            isTryPlay = true;
                            Builder builder = new Builder(CameraRecycleActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("服务已到期,请续费");
                            // 设置确定按钮
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same pair of choices as the trial branch; confirming leads
                                    // to BuyActivity and closes the list.
                                    startActivity(new Intent(CameraRecycleActivity.this, BuyActivity.class));
                                    finish();
                                }
                            });
                            // 设置取消按钮
                            builder.setPositiveButton("试看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isTryPlay = true;
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String strMsg) {
                // Only the error image is shown; isTryPlay keeps its previous value.
                iv_neterror.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取播放时间设置
     */
    private void getPlayTime() {

        //Activity has been finished, just return
        if(isFinishing()) {
            return;
        }

        // Fetches the user's live-time state, which is used to build the text of the sliding tip
        // bar.
        RequestParams params = new RequestParams(AppConfig.SERVER + "PlayTimeWcfService.svc/GetPlayDurationByUserId");

        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(this, params, PlayTime.class, false, new MyRequestCallBack<PlayTime>() {
            @Override
            public void onSuccess(PlayTime obj) {
                // The branches are chosen by state and isMessPlayState. For example, state 1 with
                // mess play off and a non-null forbid start time gives a text with both the
                // canteen end time and the class end time. State 0 and any other combination both
                // give the class start time.
                if (obj.getState() == 1 && !obj.isMessPlayState()) {
                    isRefresh = true;
                    if (obj.getMessForbidStartTime() != null) {
                        tv_tip.setText("餐厅、厨房于" + obj.getMessForbidStartTime() + "结束，" + "班级直播将于" + obj.getNextTime() + "结束");
                    } else {
                        tv_tip.setText("班级直播将于" + obj.getNextTime() + "结束");
                    }

                } else if (obj.getState() == 1 && obj.isMessPlayState()) {
                    if (obj.getMessForbitEndTime() == null) {
                        tv_tip.setText("班级直播将于" + obj.getNextTime() + "结束");
                    } else {
                        tv_tip.setText(
                                "餐厅、厨房直播于" + obj.getMessForbitEndTime() + "开始，" + "班级直播将于" + obj.getNextTime() + "结束");
                    }

                    isRefresh = true;
                } else if (obj.getState() == 0 && !obj.isMessPlayState()) {// 班级直播未开始
                    isRefresh = true;
                    tv_tip.setText("班级直播将于" + obj.getNextTime() + "开始");
                } else {// 其他状态
                    isRefresh = true;
                    tv_tip.setText("班级直播将于" + obj.getNextTime() + "开始");
                }
                // The tip bar is animated into view after its text is set, in every success
                // branch.
                UIHelper.animation_out(rl_tipbar);
            }

            @Override
            public void onFailure(Throwable arg0, String strMsg) {
                // A failure here also stops the list spinner, since this request runs alongside
                // the list load.
                mSwipeRefreshLayout.setRefreshing(false);
                iv_neterror.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The only view registered with this listener is the tip bar's close button, so any click
        // here hides the bar.
        UIHelper.animation_gone(rl_tipbar);
    }

    /**
     * 获取开放时间
     */
    private void getPlayDirectionTime() {

        //Activity has been finished, just return
        if(isFinishing()) {
            return;
        }

        // Opening hours are per kindergarten; the id is read through the parent's class room.
        RequestParams params = new RequestParams(AppConfig.SERVER + "PlayTimeWcfService.svc/GetInfoByKindergartenId");
        params.addQueryStringParameter("kindergartenId",
                MyApplication.instance.getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId()
                        + "");
        MyHttpUtils.get(this, params, PlayTime.class, false, new MyRequestCallBack<PlayTime>() {
            @Override
            public void onSuccess(PlayTime obj) {
                // 早餐直播开放时间
                if (obj.getBreakfastStartTime() != null && !TextUtils.isEmpty(obj.getBreakfastStartTime())
                        && obj.getBreakfastEndTime() != null && !TextUtils.isEmpty(obj.getBreakfastEndTime())) {
                    breakfastTime = obj.getBreakfastStartTime().concat("--").concat(obj.getBreakfastEndTime());
                } else {
                    breakfastTime = "未知时间";
                }
                // 午餐直播开放时间
                if (obj.getLunchStartTime() != null && !TextUtils.isEmpty(obj.getLunchStartTime())
                        && obj.getLunchEndTime() != null && !TextUtils.isEmpty(obj.getLunchEndTime())) {
                    lunchTime = obj.getLunchStartTime().concat("--").concat(obj.getLunchEndTime());
                } else {
                    lunchTime = "未知时间";
                }
                // 晚餐直播开放时间
                if (obj.getDinnerStartTime() != null && !TextUtils.isEmpty(obj.getDinnerStartTime())
                        && obj.getDinnerEndTime() != null && !TextUtils.isEmpty(obj.getDinnerEndTime())) {
                    dinnerTime = obj.getDinnerStartTime().concat("--").concat(obj.getDinnerEndTime());
                } else {
                    dinnerTime = "未知时间";
                }

                // The clock icon is added only after a successful response, so the popup always
                // gets the strings just computed.
                mTitleBar.setRightIcon(R.drawable.sel_time, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPlaySpacePop(v);
                    }
                });


            }

            @Override
            public void onFailure(Throwable arg0, String strMsg) {

            }
        });
    }

    /**
     * 获取camera具体信息的Task
     */
    private class GetCameraInfoTask extends AsyncTask<Void, Void, EZDeviceInfo> {

        private Camera camera;// 要查询的摄像头
        private CameraRecycleAdapter adapter;// 发起查询的那次加载的适配器

        public GetCameraInfoTask(Camera camera) {
            this.camera = camera;
            // Captured at construction, which happens right after getCameraInfoList assigns the
            // new adapter.
            this.adapter = mAdapter;
        }

        @Override
        protected EZDeviceInfo doInBackground(Void... params) {

            //Activity has been finished, just return
            if(isFinishing()) {
                return null;
            }

            EZDeviceInfo cameraInfo = null;
            try {
                // A null camera or an empty serial number skips the lookup and yields null. The
                // log line makes its own getDeviceInfo call, so each camera is queried twice.
                if (camera != null && !camera.getSerialNumber().isEmpty()) {
                    Log.e("cameraInfo----->", mEzvizAPI.getDeviceInfo(camera.getSerialNumber()) + "");
                    cameraInfo = mEzvizAPI.getDeviceInfo(camera.getSerialNumber());
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }

            return cameraInfo;
        }

        @Override
        protected void onPostExecute(EZDeviceInfo cameraInfo) {

            if(isFinishing()) {
                //Activity has been finished, just return
                return;
            }

            // A null result adds no item and does not count toward finish.
            if (cameraInfo != null) {
                finish++;
                MyEZDeviceInfo deviceInfo = new MyEZDeviceInfo();
                // The item combines the device info with the server camera's mess flag, channel
                // number and remark, and its status comes from the device info.
                deviceInfo.setDevicePicUrl("");
                deviceInfo.setEzDeviceInfo(cameraInfo);
                deviceInfo.setMess(camera.isMess());
                deviceInfo.setEzCameraChannleNo(camera.getCameraNo());
                deviceInfo.setRemark(camera.getRemark());
                deviceInfo.setStatus(cameraInfo.getStatus());// 设置状态

                // Items go to the adapter of the load that started this task, so a task started
                // before a rebuild does not add its device to the newer adapter.
                adapter.addItem(deviceInfo);

                // Without isRefresh set by getPlayTime, items are added but the list is not told
                // to redraw here.
                if (isRefresh) {
                    adapter.notifyDataSetChanged();
                }
            }

            // For example, with 3 cameras and 3 successful lookups, finish reaches 3, is reset to
            // 0 and the spinner stops.
            if (finish == cameraList.size()) {
                finish = 0;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }


}
