/*
 * Shows one sign-in record: the student's name and class, the sign time with its weekday, and the
 * sign photo fetched from the sign service. initView reads the record passed from QdListActivity
 * as a Parcelable extra and at once requests the photo, whose URL is built from that record's
 * image path. initData fills the text fields from the application's parent user and the same
 * record. The photo URL starts from AppConfig.QDBASESERVICE, which QdListActivity rewrites to the
 * kindergarten's sign server before any record can be tapped.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.StudentSignDetailDto2;
import com.elnero.foodsecurity.bean.StudentSignRecordDtos;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.BitMapUtil;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBarHome;

import org.xutils.http.RequestParams;

/**
 * 签到详情界面
 */
public class QdDetailActivity extends BaseActivity {

    private TextView tvname;
    private TextView tvTime;
    private TextView tvClassName;
    private ImageView imageView;
    /**
     * The record chosen in the list; stays null if the activity was started without an intent.
     */
    private StudentSignRecordDtos.DataEntity data;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_qd_detail);
        initTitleBar();
        imageView = (ImageView) findViewById(R.id.image_face);
        tvname = (TextView) findViewById(R.id.tv_name_sign);
        tvTime = (TextView) findViewById(R.id.tv_sign_time);
        tvClassName = (TextView) findViewById(R.id.tv_class_name);

        Intent intent = getIntent();
        if (null != intent) {
            // The "DataEntity" key must match the one QdListActivity puts in the bundle.
            data = intent.getParcelableExtra("DataEntity");
        }
       checkIdUploadStudentFace();
    }

    private void initTitleBar() {
        TitleBarHome mTitleBar = (TitleBarHome) findViewById(R.id.title_bar_qdlist);
        mTitleBar.setTitle(R.string.sign_detail);

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // Name and class come from the logged-in parent's profile, not from the record.
        if (MyApplication.getApplication().getParentUser() != null && MyApplication.getApplication().getParentUser().getParentInfo() != null) {
            tvname.setText(MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getName());
            tvClassName.setText(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getName());
        }
        // The label is the raw sign time string followed by the weekday that TimeUtils derives
        // from it; a missing record or an empty time shows "空".
        if (data != null && !TextUtils.isEmpty(data.getSignTime())) {
            tvTime.setText(data.getSignTime() + TimeUtils.getWeekByDateStr(data.getSignTime()));
        }else{
            tvTime.setText("空");
        }

    }

    /**
     * 获取签到照片并显示
     */
    private void checkIdUploadStudentFace() {
        RequestParams params = new RequestParams(AppConfig.QDBASESERVICE+"image/"+data.getSignImagePath());
        // When not logged in, the user is sent to the login screen, and AppManager is then asked
        // to finish all activities.
        if (AppConfig.isLogin) {
            // Without a network connection it returns with no message, and the image keeps its
            // layout default.
            if (!CommonUtils.isNetWorkConnected(this)) {
                return;
            }
            MyHttpUtils.qdGet(QdDetailActivity.this, params, StudentSignDetailDto2.class, true, new MyRequestCallBack<StudentSignDetailDto2>() {
                @Override
                public void onSuccess(StudentSignDetailDto2 result) {
                    // Only errCode 0 with a non-empty fullview string is shown; that string is
                    // decoded from Base64 into a bitmap, and the background is cleared.
                    if (result != null && result.getRet() !=null && result.getRet().getErrCode() == 0) {
                        if (!TextUtils.isEmpty(result.getFullview())) {
                            imageView.setImageBitmap(BitMapUtil.base64ToBitmap(result.getFullview()));
                            imageView.setBackground(null);
                        }
                    } else {
                        // A reply with a nonzero errCode means the photo is missing, while a reply
                        // without ret is reported as a failed request.
                        if(result!=null && result.getRet() !=null) {
                            Toasty.normal(QdDetailActivity.this, "签到照片不存在").show();
                        } else{
                            Toasty.normal(QdDetailActivity.this, "请求失败...").show();
                        }
                    }
                }

                // Transport failures are ignored, and the image stays unchanged.
                @Override
                public void onFailure(Throwable t, String strMsg) {

                }
            });
        } else {
            UIHelper.ToastMessage(QdDetailActivity.this, "请登录");
            startActivity(new Intent(QdDetailActivity.this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }
}
