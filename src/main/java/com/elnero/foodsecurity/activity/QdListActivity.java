/*
 * Lists a student's sign-in records page by page in a pull-to-refresh list, and loads nothing
 * until two server checks pass. initView sets up the list and calls getStudentSignIp, which asks
 * for the kindergarten's sign server address, rewrites AppConfig.QDBASESERVICE to it, and then
 * calls checkIdUploadStudentFace. Only when that check reports the student's face as collected
 * does it set getKindergartenIp and load page 0 through getStudentRecordsList. Refresh gestures do
 * nothing until that flag is set; a header pull reloads from page 0, and a footer pull appends the
 * next page of 10. onResume clears the unread-sign counters and repeats the face check on every
 * resume after the first.
 */
package com.elnero.foodsecurity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.SignListAdapter;
import com.elnero.foodsecurity.bean.SignPhotoEntity;
import com.elnero.foodsecurity.bean.StudentSignIP;
import com.elnero.foodsecurity.bean.StudentSignRecordDtos;
import com.elnero.foodsecurity.bean.StudentSignRecords;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.PullToRefreshFooter;
import com.elnero.foodsecurity.widget.PullToRefreshHeader;
import com.elnero.foodsecurity.widget.TitleBarHome;
import com.elnero.foodsecurity.widget.pulltorefresh.IPullToRefresh;
import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshBase;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 签到记录列表
 */
public class QdListActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarHome mTitleBar;
    /**
     * Zero-based page to request next; it is reset to 0 on a header refresh and incremented after
     * each reply that carries data.
     */
    private int pageIndex = 0;
    private PullToRefreshListView mListView;
    private SignListAdapter mAdapter;
    private LinearLayout llEmptysign;
    private TextView tvNoSign;
    private Button btnSign;
    /**
     * Set when the server reports the sign feature as not open, so that the JSON-error path does
     * not show the empty layout over the "not open" view.
     */
    private boolean signFlag = false;
    /**
     * True only after checkIdUploadStudentFace gets errCode 0; the refresh listener checks it.
     */
    private boolean getKindergartenIp = false;
    /**
     * Stays false through the first onResume, because the initial face check is already chained
     * from getStudentSignIp.
     */
    private boolean firstInto = false;
    private TextView tvNoSignInfo;
    private LinearLayout notOpen;
    /**
     * The "sign" preferences that hold the newsign flag and the numsign count, both reset on each
     * resume.
     */
    private SharedPreferences sp;

    @Override
    public void initView() {

        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_qd_list);

        sp = getSharedPreferences("sign", MODE_PRIVATE);

        mTitleBar = (TitleBarHome) findViewById(R.id.title_bar_qdlist);
        mTitleBar.setTitle(R.string.sign_notice);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon opens face capture; getStudentSignIp removes it when the feature is not
        // open.
        mTitleBar.setRightIcon("采集", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QdListActivity.this, FaceRecognitionActivity.class));
            }
        });


        mListView = (PullToRefreshListView) findViewById(R.id.lv_listview);
        // Header layouts are PullToRefreshHeader, which the refresh-time loop in
        // getStudentRecordsList casts to, and footer layouts use the MORE style.
        mListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context);
                }
                return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
            }
        });
        // BOTH allows pulling down to reload and pulling up to load the next page.
        mListView.setMode(IPullToRefresh.Mode.BOTH);
        mListView.setOnPullEventListener(new IPullToRefresh.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, IPullToRefresh.State state, IPullToRefresh.Mode direction) {
            }
        });
        mListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
                // Gestures made before the face check succeeds are dropped, so no list request can
                // go out before the base URL is rewritten.
                if (!getKindergartenIp) {
                    return;
                }
                getStudentRecordsList(headerOrFooter);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QdListActivity.this, QdDetailActivity.class);
                Bundle bundle = new Bundle();
                // The subtraction assumes one header row ahead of the adapter's items, so list
                // position 1 maps to record 0.
                bundle.putParcelable("DataEntity", mAdapter.getList().get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Returning true consumes the long press, so the item click does not also open the detail
        // screen.
        mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                QianDaoPagerActivity.startQianDaoPagerActivity(QdListActivity.this, mAdapter.getList());
                return true;
            }
        });
        mAdapter = new SignListAdapter(this);
        mListView.setAdapter(mAdapter);


        llEmptysign = (LinearLayout) findViewById(R.id.ll_null_sign);

        // Shows the refreshing header while the two checks run; the failure paths hide it with
        // hideAllViews.
        mListView.setRefreshing();

        tvNoSign = (TextView) findViewById(R.id.tv_no_sign);
        tvNoSignInfo = (TextView) findViewById(R.id.tv_no_sgininfo);
        btnSign = (Button) findViewById(R.id.btn_sign);
        notOpen = (LinearLayout) findViewById(R.id.ll_not_open);
        btnSign.setOnClickListener(this);
        // Starts the chain: sign IP, then face check, then the first page.
        getStudentSignIp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each visit marks sign notices as read by clearing the newsign flag and zeroing the
        // numsign count; commit writes synchronously.
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("newsign", false);
        edit.putInt("numsign", 0);
        edit.commit();
        // Later resumes, for example after returning from face capture, run the face check again
        // so that the list can appear.
        if (firstInto) {
            checkIdUploadStudentFace();
        }
        firstInto = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void initData() {

    }

    /**
     * 获取签到列表
     *
     * @param headerOrFooter true 为下拉刷新，从第一页重新加载
     */
    private void getStudentRecordsList(final boolean headerOrFooter) {
        // Replies that arrive after finish are skipped because no request is sent.
        if (isFinishing()) {
            return;
        }
        // A header pull restarts paging, so the reply replaces the list instead of extending it.
        if (headerOrFooter) {
            pageIndex = 0;
        }
        RequestParams params = new RequestParams(AppConfig.QDBASESERVICE + "sign_list");
        StudentSignRecords signRecords = new StudentSignRecords();
        signRecords.setStudentid((int) MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getId());
        signRecords.setPage(pageIndex);
        // The page size of 10 is also the threshold in the last-page test below.
        signRecords.setPcount(10);
        signRecords.setKinderid(Integer.parseInt(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId() + ""));
        signRecords.setAreacode(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode());
        signRecords.setStartdate("");
        signRecords.setEnddate("");
        // The request body is StudentSignRecords serialized to JSON and sent with a JSON
        // Content-Type header.
        String bodyContent = new ObjectHelper().objectToJsonString(signRecords);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(bodyContent);
        Log.e("QdListActivity", params.toString() + "获取签到列表--------------------------------------");
        MyHttpUtils.qdPost(this, params, StudentSignRecordDtos.class, false, new MyRequestCallBack<StudentSignRecordDtos>() {
            @Override
            public void onSuccess(StudentSignRecordDtos result) {
                // The spinner is stopped first, whatever the outcome.
                mListView.onRefreshComplete();
                // On a reload, each header is stamped with the current time, and the adapter is
                // cleared before the new page is added.
                if (headerOrFooter) {
                    // 设置已更新时间
                    CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                    for (LoadingLayout layout : mListView.getLoadingLayoutProxy(true, false).getLayouts()) {
                        ((PullToRefreshHeader) layout).setLastRefreshTime(":" + date);
                    }
                    mAdapter.clearItem();
                }
                if (result != null && result.getRet() != null && result.getRet().getErrCode() == 0) {
                    if (result.getData() != null) {
                        // Cases: an empty adapter with number 0 shows the empty layout without its
                        // message and button; a number below 10 marks the last page and disables
                        // footer loading; a full page after a header pull re-enables it. Example:
                        // a reload with number 10 keeps the footer on, and a footer pull that
                        // returns number 4 turns it off.
                        if(mAdapter.getCount() == 0 && result.getNumber() == 0){
                            llEmptysign.setVisibility(View.VISIBLE);
                            tvNoSign.setVisibility(View.GONE);
                            btnSign.setVisibility(View.GONE);
                        }else if(result.getNumber() < 10){
                            llEmptysign.setVisibility(View.GONE);
                            mListView.setFooterRefreshEnabled(false);
                        }else if(headerOrFooter){   //允许上拉加载更多
                            llEmptysign.setVisibility(View.GONE);
                            mListView.setFooterRefreshEnabled(true);
                        }
                        // The page counter advances before the items are appended, so the next
                        // footer pull asks for the following page.
                        pageIndex++;
                        mAdapter.addList(result.getData());
                    }else{
                        // When data is null but records are already shown, the list is kept and
                        // footer loading stays on; otherwise an error toast appears.
                        if(mAdapter.getList().size() > 0){
                            llEmptysign.setVisibility(View.GONE);
                            mListView.setFooterRefreshEnabled(true);
                        }else if(result.getData() == null){
                            Toasty.error(QdListActivity.this,"获取数据失败,请重试...").show();
                        }

                    }
                } else {

                    // errCode 3 is treated as having no records: the empty layout is shown with a
                    // toast, and the header is hidden.
                    if(result!=null && result.getRet()!=null && result.getRet().getErrCode() == 3){
                        llEmptysign.setVisibility(View.VISIBLE);
                        tvNoSign.setVisibility(View.GONE);
                        btnSign.setVisibility(View.GONE);
                        Toasty.normal(QdListActivity.this,"暂无签到数据...").show();
                        mListView.getHeaderLayout().hideAllViews();
                    }else{
                        Toasty.error(QdListActivity.this,"获取数据失败,请重试...").show();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The "JSON返回错误" message is shown as an empty list unless signFlag marks the
                // feature as not open; any other failure gets a toast.
                if (strMsg != null && strMsg.equals("JSON返回错误")) {
                    if (!signFlag) {
                        llEmptysign.setVisibility(View.VISIBLE);
                        tvNoSign.setVisibility(View.GONE);
                        btnSign.setVisibility(View.GONE);
                    }
                } else {
                    Toasty.error(QdListActivity.this, "获取数据失败,请重试...").show();
                }
                // Both failure branches end the refresh and hide the header.
                mListView.onRefreshComplete();
                mListView.getHeaderLayout().hideAllViews();
            }

        });
    }

    /**
     * 从幼儿园获取签到功能是否开启
     */
    private void getStudentSignIp() {
        String code = MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode();
        // The path carries the kindergarten id and the area code, against the base URL as it
        // stands before the rewrite below.
        RequestParams params = new RequestParams(AppConfig.QDBASESERVICE + "getsignip/" + MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId() + "/areacode/" + code);
        MyHttpUtils.qdGet(this, params, StudentSignIP.class, false, new MyRequestCallBack<StudentSignIP>() {
            @Override
            public void onSuccess(StudentSignIP result) {
                if (result != null && result.getRet() != null && result.getRet().getErrCode() == 0) {
                    if (result.getIp() != null) {
                        // Rewrites the shared base URL to the returned IP on port 7010; later
                        // requests here and in QdDetailActivity use it, and the face check runs
                        // next.
                        AppConfig.QDBASESERVICE = "http://" + result.getIp() + ":7010/";
                        checkIdUploadStudentFace();
                    } else {
                        Toasty.error(QdListActivity.this, "获取数据失败,请重试...").show();
                        mListView.getHeaderLayout().hideAllViews();
                    }
                } else {
                    // A nonzero errCode means the feature is not open: a flag is set, the notice
                    // is shown, and the capture icon is cleared.
                    signFlag = true;
                    mListView.getHeaderLayout().hideAllViews();
                    notOpen.setVisibility(View.VISIBLE);
                    mTitleBar.setRightIcon("", null);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                Toasty.error(QdListActivity.this, "获取数据失败,请重试...").show();
                mListView.getHeaderLayout().hideAllViews();
            }
        });
    }


    /**
     * 校验服务器这个学生是不是已经采集过照片需要在采集页面请求，如果成功获取数据才可以加载数据
     */
    private void checkIdUploadStudentFace() {
        String code = MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode();
        // The path carries the student id, the kindergarten id and the area code.
        RequestParams params = new RequestParams(AppConfig.QDBASESERVICE + "check_faceinfo_exist/" + MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getId() + "/kinderid/" + MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId() + "/areacode/" + code);
        Log.e("QdListActivity", params.toString() + "照片是否已经采集-------------------------------------");
        if (AppConfig.isLogin) {
            // Without a network connection nothing further is requested, so the list stays empty.
            if (!CommonUtils.isNetWorkConnected(this)) {
                return;
            }
            MyHttpUtils.qdGet(QdListActivity.this, params, SignPhotoEntity.class, false, new MyRequestCallBack<SignPhotoEntity>() {
                @Override
                public void onSuccess(SignPhotoEntity result) {
                    if (result != null && result.getRet() != null) {
                        // errCode 0 means the face is on file, so refresh is enabled and page 0 is
                        // loaded; any other code shows the empty layout with its message and a
                        // sign button that leads to capture.
                        if (result.getRet().getErrCode() == 0) {
                            getKindergartenIp = true;
                            getStudentRecordsList(true);
                        } else {
                            mListView.getHeaderLayout().hideAllViews();
                            llEmptysign.setVisibility(View.VISIBLE);
                            tvNoSign.setVisibility(View.VISIBLE);
                            btnSign.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toasty.error(QdListActivity.this, "请求失败...").show();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    // The failure message from MyHttpUtils is shown as it stands.
                    Toasty.error(QdListActivity.this, strMsg).show();
                }
            });
        } else {
            UIHelper.ToastMessage(QdListActivity.this, "请登录");
            startActivity(new Intent(QdListActivity.this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sign:
                startActivity(new Intent(this,FaceRecognitionActivity.class));
                // The list finishes after opening capture, so it is not left behind the capture
                // screen.
                finish();
                break;
        }
    }

}
