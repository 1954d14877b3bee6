/*
 * Lists the cameras belonging to the logged-in user's parent code. onCreate builds the title bar,
 * whose left button closes the screen, and a swipe-to-refresh single-column list. When the
 * account's accredit value is 1 it blocks the screen with a review dialog, and it posts an initial
 * refresh. Each refresh calls getCameraInfoList, which needs a login. A non-empty result replaces
 * the list and rebuilds the adapter, shutting down the previous adapter's executor first. An empty
 * result clears the list and shows a no-data text. Lifecycle methods forward to the push and
 * analytics SDKs and keep the activity registered with AppManager.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.videogo.openapi.EzvizAPI;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.CameraListShopAdapter;
import com.elnero.foodsecurity.bean.Camera;
import com.elnero.foodsecurity.bean.Cameras;
import com.elnero.foodsecurity.common.CommonTitle;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 监控列表界面
 */

public class CameraListActivity extends Activity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private CameraListShopAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonTitle mCommonTitle = null;
    private TextView tvNoData;
    private TextView tvTip;
    private RelativeLayout rlTipBar;
    /**
     * Replaced by the server's list when a refresh returns cameras, and cleared when it returns
     * none.
     */
    private List<Camera> cameraList = new ArrayList<>();

    private EzvizAPI mEzvizAPI = null;
    private boolean isRefresh = false;
    private int finish = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_camera_list);
        mCommonTitle = (CommonTitle) findViewById(R.id.title_bar);
        // 设置标题栏参数
        mCommonTitle.initView(R.drawable.back_btn,
                R.drawable.title_btn_deviceadd, R.string.devices_name);
        // 设置监听
        mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                switch (id) {
                    case CommonTitle.ID_LEFT:
                        finish();
                        break;

                    default:
                        break;
                }

            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout_camlist);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull by the user shows the spinner and reloads through the same request as the
                // first load.
                mSwipeRefreshLayout.setRefreshing(true);
                getCameraInfoList();
            }
        });

        // The refresh spinner cycles through these three colors.
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff33b5e5"), Color.parseColor("#ff99cc00"), Color.parseColor("#ffff4444"));
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclercamera_camlist);
        tvTip = (TextView) this.findViewById(R.id.tv_islive);
        rlTipBar = (RelativeLayout) this.findViewById(R.id.rl_tipbar);
        // One span in vertical orientation lays the cameras out as a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        tvNoData = (TextView) this.findViewById(R.id.tv_nodata);
        mEzvizAPI = EzvizAPI.getInstance();

        // An accredit value of 1 shows a dialog that cannot be cancelled and whose only button
        // finishes this activity.
        int accredit = MyApplication.instance.getParentUser().getAccredit();
        if (accredit == 1) {
            //提示未通过审核
            showdialog();

        }
        // Registered here and removed again in onDestroy, so finishAllActivity can also close this
        // screen.
        AppManager.getAppManager().addActivity(this);
        // Posting defers the first load until after onCreate returns, so the spinner set here is
        // shown over the laid-out view.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //对控件进行操作
                mSwipeRefreshLayout.setRefreshing(true);
                getCameraInfoList();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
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
        AppManager.getAppManager().finishActivity(this);
    }

    private void getCameraInfoList() {

        // A refresh that fires while the activity is finishing, for example after the review
        // dialog's button, sends no request.
        if (isFinishing()) {  // 先判断此Activity是否结束
            return;  // 结束
        }

        // Without a login no request is made; the user is sent to the login screen and all tracked
        // activities are finished.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        RequestParams requestParams = new RequestParams(AppConfig.SERVER + "CameraWcfService.svc/GetNewCameraListByParentCode");
        // The request is keyed by the code of the parent user's parent info.
        requestParams.addQueryStringParameter("parentCode", "" + MyApplication.instance.getParentUser().getParentInfo().getCode());
        MyHttpUtils.get(this, requestParams, Cameras.class, false, new MyRequestCallBack<Cameras>() {
            @Override
            public void onSuccess(Cameras cameras) {
                // The spinner is stopped in both callbacks, so each refresh ends with it hidden.
                mSwipeRefreshLayout.setRefreshing(false);
                if (cameras != null && cameras.getCameras().size() > 0) {
                    if (cameras.getCameras().size() > 0) {
                        cameraList = cameras.getCameras();
                        tvNoData.setVisibility(View.GONE);
                        // 初始化适配器
                        if (mAdapter != null) {
                            // The previous adapter's executor is shut down before a new adapter
                            // replaces it on each successful refresh.
                            mAdapter.shutDownExecutorService();
                        }
                        mAdapter = new CameraListShopAdapter(CameraListActivity.this, cameraList);
                        mRecyclerView.setAdapter(mAdapter);
                        // 适配器加入对点击事件的监听
                        mAdapter.setOnClickListener(new CameraListShopAdapter.OnClickListener() {
                            @Override
                            public void onPlayClick(CameraListShopAdapter adapter, View view, int position) {
                                Toast.makeText(CameraListActivity.this, "tioamubeidianjile", position).show();
                            }
                        });
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A null or empty response clears the list, notifies any existing adapter and
                    // shows the no-data text.
                    cameraList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failed request only stops the spinner and leaves the current list on screen.
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    @Override
    public void onClick(View v) {


    }


    private void showdialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您的账号未通过园方审核，请与园方联系，咨询相关问题！");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing here ends the screen, since the dialog cannot be dismissed any other
                // way.
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
