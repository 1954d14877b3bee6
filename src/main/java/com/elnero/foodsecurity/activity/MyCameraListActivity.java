/*
 * Lists the parent user's cameras and opens live play for one of them. A pull on the list, or a
 * refresh tap, calls getCameraInfoList, which asks the server for the camera records and then
 * starts one GetCameraInfoTask per record to fetch its device info from EzvizAPI. Each finished
 * task adds its result to the adapter and advances the progress bar, and when the bar reaches its
 * maximum the handler re-arms pulling. The refresh flag is shared by the pull listener, the
 * loading-layout creator, the server callbacks and the handler, and keeps a second load from
 * starting while one is still running. Separately, onCreate checks the subscription period and can
 * send the user to the purchase screen.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.Utils;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.CameraListAdapter;
import com.elnero.foodsecurity.bean.Camera;
import com.elnero.foodsecurity.bean.Cameras;
import com.elnero.foodsecurity.bean.PlayTime;
import com.elnero.foodsecurity.bean.ValidPeriod;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.PullToRefreshFooter;
import com.elnero.foodsecurity.widget.PullToRefreshHeader;
import com.elnero.foodsecurity.widget.TitleBar;
import com.elnero.foodsecurity.widget.pulltorefresh.IPullToRefresh;
import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshBase;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Implements View.OnClickListener so the tip-bar close button registered in initView reports here.
 */
public class MyCameraListActivity extends Activity implements View.OnClickListener {

    protected static final String TAG = "CameraListActivity";
    private TextView tvIsLive;
    private RelativeLayout rlTipBar;
    private TextView tvTip;
    /**
     * Camera records from the latest successful non-empty server response; play clicks match
     * device serials against it, so it stays null until the first such response.
     */
    private List<Camera> cameraList;
    private ProgressBar mpBar;
    private EzvizAPI mEzvizAPI = null;
    /**
     * True when no load is running. The pull listener clears it before a request; it is set back
     * on request failure, on an empty response, or by the handler once every device lookup has
     * ended. It also decides whether a new loading layout becomes a header.
     */
    private boolean refresh = true;
    private TitleBar mTitleBar = null;
    private PullToRefreshListView mListView = null;
    private CameraListAdapter mAdapter = null;
    private LinearLayout mNoCameraTipLy = null;
    private LinearLayout mGetCameraFailTipLy = null;
    private TextView mCameraFailTipTv = null;
    private TextView tvNoData;

    /**
     * checkValidPeriod runs alongside the first camera load and does not wait for it, so its
     * dialog can appear over the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);
        setContentView(R.layout.cameralist_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        checkValidPeriod();
        Utils.clearAllNotification(this);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Builds the title bar, the camera list with its pull-to-refresh wiring, and the tip views;
     * setRefreshing near the end starts the first load through the refresh listener.
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.cameras_txt);
        mTitleBar.addBackButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }
        );

        mAdapter = new CameraListAdapter(this);
        mAdapter.setOnClickListener(new CameraListAdapter.OnClickListener() {

            @Override
            public void onPlayClick(BaseAdapter adapter, View view, int position) {
                // position indexes the adapter, which holds EZDeviceInfo objects in the order
                // their lookups finished.
                EZDeviceInfo deviceInfo = mAdapter.getItem(position);
                Intent intent = new Intent(MyCameraListActivity.this, EZRealPlayActivity.class);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", deviceInfo);
                // Extras come from the camera with the device's serial; lookups finish in any
                // order, so adapter positions need not match cameraList's.
                Camera camera = cameraList.get(position);
                // If no serial matches, the record at the same index stays in use.
                for (Camera c : cameraList) {
                    if (c.getSerialNumber().equals(deviceInfo.getDeviceSerial())) {
                        camera = c;
                        break;
                    }
                }
                // The mess flag and the remark, used as the display name, travel to the play
                // screen alongside the device info.
                intent.putExtra("mess", camera.isMess());
                intent.putExtra("cameraname", camera.getRemark());
                startActivity(intent);
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.camera_listview);
        mListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                // A header layout is only created while no load is running; any other request,
                // including a header asked for mid-load, gets a "more" footer.
                if (headerOrFooter && refresh) {
                    return new PullToRefreshHeader(context);
                }
                return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
            }
        });
        mListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view, boolean headerOrFooter) {
                // A pull during a running load starts no second request; it waits 100 ms on the
                // calling thread and closes the pull indicator.
                if (refresh) {
                    refresh = false;
                    getCameraInfoList(headerOrFooter);
                } else {
                    SystemClock.sleep(100);
                    mListView.onRefreshComplete();
                }
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setRefreshing();
        rlTipBar = (RelativeLayout) findViewById(R.id.rl_tipbar);
        tvTip = (TextView) findViewById(R.id.tv_islive);
        View ivClose = findViewById(R.id.rl_quality_close_btn);
        ivClose.setOnClickListener(this);
        mNoCameraTipLy = (LinearLayout) findViewById(R.id.no_camera_tip_ly);

        mGetCameraFailTipLy = (LinearLayout) findViewById(R.id.get_camera_fail_tip_ly);
        mCameraFailTipTv = (TextView) findViewById(R.id.get_camera_list_fail_tv);
        mpBar = (ProgressBar) findViewById(R.id.pbar);
        tvNoData = (TextView) findViewById(R.id.tv_nodata);
    }

    private void initData() {
        mEzvizAPI = EzvizAPI.getInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Each return to the screen allows pulling from both ends and reloads; the success path of
        // getCameraInfoList sets the mode to DISABLED while lookups run.
        mListView.setMode(IPullToRefresh.Mode.BOTH);
        mListView.setRefreshing();
    }

    /**
     * headerOrFooter true means a header pull, which empties the list and also refreshes the
     * play-time tip; false keeps what the adapter already holds and appends to it.
     */
    private void getCameraInfoList(boolean headerOrFooter) {
        if (this.isFinishing()) {
            return;
        }

        if (headerOrFooter) {
            getPlayTime();
        }

        // Without a login no request is sent: the login screen opens and every activity tracked by
        // AppManager is finished. refresh is not reset here.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        // Progress restarts at 0 for each load; its maximum is set only once the record count is
        // known.
        mpBar.setVisibility(View.VISIBLE);
        mpBar.setProgress(0);
        RequestParams params = new RequestParams(AppConfig.SERVER + "CameraWcfService.svc/GetNewCameraListByParentCode");
        // Cameras are looked up by the code in the parent user's info, not by the user id that the
        // tip and period requests send.
        params.addQueryStringParameter("parentCode", "" + MyApplication.instance.getParentUser().getParentInfo().getCode());
        MyHttpUtils.get(this, params, Cameras.class, false, new MyRequestCallBack<Cameras>() {
            @Override
            public void onSuccess(Cameras cameras) {
                mListView.onRefreshComplete();
                // On a header pull, every header layout shows the finish time and the adapter is
                // emptied before new device info arrives.
                if (headerOrFooter) {
                    CharSequence sequence = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                    for (LoadingLayout layout : mListView.getLoadingLayoutProxy(true, false).getLayouts()) {
                        PullToRefreshHeader header = (PullToRefreshHeader) layout;
                        header.setLastRefreshTime(":" + sequence);
                    }
                    mAdapter.clearItem();
                }
                // Pulling stays off until the handler or one of the empty-result branches below
                // sets the mode back.
                mListView.setMode(IPullToRefresh.Mode.DISABLED);
                // Fewer than 10 records turns footer refresh on and 10 or more turns it off; for
                // example, 12 records pass false.
                if (cameras.getCameras().size() < 10) {
                    mListView.setFooterRefreshEnabled(true);
                    // An empty response starts no lookups, so the progress bar never fills and the
                    // handler never runs; this branch resets refresh and the mode itself.
                    if (cameras.getCameras().size() == 0) {
                        // The no-data text replaces the list only when the adapter is also empty,
                        // for example after a header pull has cleared it; a footer pull that
                        // returns nothing keeps the existing items.
                        if (mAdapter.getCount() == 0 && cameras.getCameras().size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            UIHelper.animation_gone(rlTipBar);
                            refresh = true;
                            mListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
                        } else {
                            refresh = true;
                            mListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
                        }
                        return;
                    }
                } else {
                    mListView.setFooterRefreshEnabled(false);
                }
                // Replaced on every non-empty response, footer loads included, so play clicks
                // match only against the latest batch.
                cameraList = cameras.getCameras();
                // The bar's maximum is the camera count and each finished lookup adds one, so
                // the bar fills once every camera's lookup has ended.
                mpBar.setMax(cameras.getCameras().size());
                // Each lookup runs as its own AsyncTask, so results arrive in completion order,
                // not server order.
                for (Camera camera : cameras.getCameras()) {
                    new GetCameraInfoTask(camera).execute();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                mListView.onRefreshComplete();
                refresh = true;
                mListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
            }
        });
    }

    /**
     * Fetches one camera's EZDeviceInfo off the main thread. Back on the main thread it adds the
     * info to the adapter and counts the lookup on the progress bar whether or not it succeeded,
     * as long as the activity is not finishing.
     */
    private class GetCameraInfoTask extends AsyncTask<Void, Void, EZDeviceInfo> {
        private Camera camera;

        public GetCameraInfoTask(Camera camera) {
            this.camera = camera;
        }

        @Override
        protected EZDeviceInfo doInBackground(Void... params) {
            if (MyCameraListActivity.this.isFinishing()) {
                return null;
            }
            EZDeviceInfo deviceInfo = null;
            try {
                // A BaseException leaves deviceInfo null, which onPostExecute treats as a failed
                // lookup.
                deviceInfo = mEzvizAPI.getDeviceInfo(camera.getSerialNumber());
            } catch (BaseException e) {
                e.printStackTrace();
            }
            return deviceInfo;
        }

        @Override
        protected void onPostExecute(EZDeviceInfo result) {
            // Once the activity is finishing, results are dropped without touching views or the
            // progress count.
            if (MyCameraListActivity.this.isFinishing()) {
                return;
            }
            if (result != null) {
                mAdapter.addItem(result);
                mAdapter.notifyDataSetChanged();
                // With 3 cameras the maximum is 3; after the third result the progress is 3, equal
                // to the maximum, and the delayed message is sent.
                mpBar.setProgress(mpBar.getProgress() + 1);
                // All cameras loaded: hide the progress bar shortly after
                if (mpBar.getMax() == mpBar.getProgress()) {
                    // The one-second wait runs on a plain thread so the main thread is not
                    // blocked; the handler then does the view work.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }).start();

                }
            } else {
                // A failed lookup still counts, so one unreachable camera cannot keep the bar from
                // filling; here message 0 goes out at once, without the one-second delay.
                Log.i("TAG", "onPostExecute:" + camera.getSerialNumber());
                mpBar.setProgress(mpBar.getProgress() + 1);
                if (mpBar.getMax() == mpBar.getProgress()) {
                    handler.sendEmptyMessage(0);
                }
            }

        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper;
     * message 0 marks the end of all lookups.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mpBar.setVisibility(View.INVISIBLE);
                refresh = true;
                // The mode returns to PULL_FROM_START, not BOTH, so footer pulls stay off until
                // onResume sets BOTH again.
                mListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so AppManager's list of activities drops this
        // instance.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Both the refresh button and the no-camera tip restart the load; the close button only
        // animates the tip bar away.
        switch (v.getId()) {
            case R.id.camera_list_refresh_btn:
            case R.id.no_camera_tip_ly:
                refreshButtonClicked();
                break;
            case R.id.rl_quality_close_btn:
                UIHelper.animation_gone(rlTipBar);
                break;
        }

    }

    private void refreshButtonClicked() {
        // Undoes any no-data or failure state before pulling, so the reload's results are visible.
        mListView.setVisibility(View.VISIBLE);
        mNoCameraTipLy.setVisibility(View.GONE);
        mGetCameraFailTipLy.setVisibility(View.GONE);
        mListView.setRefreshing();
    }


    /**
     * Fetches the live-stream schedule for the current user and slides it into the tip bar; a
     * failed request leaves the bar unchanged.
     */
    private void getPlayTime() {
        if (this.isFinishing()) {
            return;
        }
        RequestParams params = new RequestParams(AppConfig.SERVER + "PlayTimeWcfService.svc/GetPlayDurationByUserId");
        params.addQueryStringParameter("userId", "" + MyApplication.instance.getParentUser().getId());
        MyHttpUtils.get(this, params, PlayTime.class, false, new MyRequestCallBack<PlayTime>() {

            @Override
            public void onSuccess(PlayTime t) {
                // State 1 makes the text say the class stream ends at the next time; any other
                // state says it starts then.
                if (t.getState() == 1) {
                    tvTip.setText("餐厅、厨房全天开放，班级直播将于" + t.getNextTime() + "结束");
                } else {
                    tvTip.setText("餐厅、厨房全天开放，班级直播将于" + t.getNextTime() + "开始");
                }
                UIHelper.animation_out(rlTipBar);
            }

            @Override
            public void onFailure(Throwable error, String msg) {

            }
        });
    }

    /**
     * Checks the user's subscription. Status 2 shows a dialog that cannot be cancelled and whose
     * only button opens BuyActivity and closes this screen; any other status does nothing.
     */
    private void checkValidPeriod() {
        RequestParams params = new RequestParams(AppConfig.SERVER + "ValidPeriodWcfService.svc/CheckValidPeriodByUserId");
        params.addQueryStringParameter("userId", "" + MyApplication.instance.getParentUser().getId());
        MyHttpUtils.get(this, params, ValidPeriod.class, false, new MyRequestCallBack<ValidPeriod>() {

            @Override
            public void onSuccess(ValidPeriod t) {
                int status = t.getStatus();
                // isProbation only chooses the wording, trial over versus service expired; the
                // button's action is the same in both branches.
                if (t.isProbation()) {
                    if (status == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyCameraListActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("试用期结束，请购买");
                         builder.setNegativeButton("去购买", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MyCameraListActivity.this, BuyActivity.class));
                                MyCameraListActivity.this.finish();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                } else {
                    if (status == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyCameraListActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("服务已到期,请续费");
                        // 设置确定按钮
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MyCameraListActivity.this, BuyActivity.class));
                                MyCameraListActivity.this.finish();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String msg) {
                finish();
            }
        });
    }
}
