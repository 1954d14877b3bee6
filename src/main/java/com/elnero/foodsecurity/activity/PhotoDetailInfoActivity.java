/*
 * Shows one class-album photo fetched from an image service. initView sets up a portrait screen
 * and title bar, reads the photo's time, label, path and type from the launching Intent, builds
 * the service base URL from the configured server, then calls getPhoto. getPhoto shows a blocking
 * progress dialog and sends a GET request through MyHttpUtils. The callback dismisses the dialog
 * and either decodes the returned base64 image into the ImageView or shows a placeholder drawable
 * with a toast.
 */
package com.elnero.foodsecurity.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.StudentSignDetailDto2;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.BitMapUtil;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.widget.TitleBar;

import org.xutils.http.RequestParams;

/**
 * 照片详情
 */

public class PhotoDetailInfoActivity extends BaseActivity {

    private ImageView imageView;
    private TextView tvTime;
    private TextView tvlabel;
    private ProgressDialog mDialog;
    private String newIp;
    private String name;
    private String signTime;
    private String label;
    private Bitmap signPhoto;
    private String imagePath;
    private String imageType;

    @Override
    protected void initView() {
        StatusBarCompat.compat(PhotoDetailInfoActivity.this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_photo_detail);
        // The image service runs on port 7010 of the configured server host
        newIp = AppConfig.SERVER.substring(0, AppConfig.SERVER.lastIndexOf(":")) + ":7010/";
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar_qdlist);
        titleBar.setTitle("班级相册");
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView = (ImageView) findViewById(R.id.image_face);
        tvTime = (TextView) findViewById(R.id.take_time);
        tvlabel = (TextView) findViewById(R.id.photolabel);
        Intent intent = getIntent();
        // Without an Intent every extra stays null: the text views show nothing, and the request
        // URL gets the literal text "null" for the path and type.
        if (intent != null) {
            name = intent.getStringExtra("name");
            signTime = intent.getStringExtra("takeTime");
            label = intent.getStringExtra("actionLabel");
            imagePath = intent.getStringExtra("imagePath");
            imageType = intent.getStringExtra("imageType");
        }

        tvTime.setText(signTime);
        tvlabel.setText(label);
        // This call must come after the extras and newIp are set, because getPhoto builds its URL
        // from them.
        getPhoto();
    }

    @Override
    protected void initData() {

    }

    public void getPhoto() {
        // When offline it returns silently, with no dialog and no toast, so the image keeps its
        // layout default.
        if (!CommonUtils.isNetWorkConnected(PhotoDetailInfoActivity.this)) {
            return;
        }
        // Skips showing a dialog on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(PhotoDetailInfoActivity.this);
        // The dialog cannot be cancelled, so it stays up until one of the two callbacks below
        // dismisses it.
        mDialog.setCancelable(false);
        mDialog.setMessage("正在加载...");
        mDialog.show();
        RequestParams requestParams = new RequestParams(newIp + "class_image/" + imagePath+"/type/"+imageType);

        MyHttpUtils.qdGet(PhotoDetailInfoActivity.this, requestParams, StudentSignDetailDto2.class, false, new MyRequestCallBack<StudentSignDetailDto2>() {
            @Override
            public void onSuccess(StudentSignDetailDto2 studentSignDetailDto) {
                mDialog.dismiss();
                // A null body or a missing ret block is handled the same way as an unknown error
                // code.
                if (studentSignDetailDto != null && studentSignDetailDto.getRet() != null) {
                    if (studentSignDetailDto.getRet().getErrCode() == 0) {
                        // With errCode 0 but an empty fullview, the view is left unchanged and no
                        // message is shown.
                        if (!TextUtils.isEmpty(studentSignDetailDto.getFullview())) {
                            imageView.setImageBitmap(BitMapUtil.base64ToBitmap(studentSignDetailDto.getFullview()));
                            // Clears the layout background so it does not show behind the decoded
                            // photo.
                            imageView.setBackground(null);
                        }
                    } else if (studentSignDetailDto.getRet().getErrCode() == 3) {
                        imageView.setImageResource(R.drawable.yellow_backage);
                        Toasty.normal(PhotoDetailInfoActivity.this, "照片不存在").show();
                    } else {
                        imageView.setImageResource(R.drawable.yellow_backage);
                        Toasty.error(PhotoDetailInfoActivity.this, "请求失败...").show();
                    }
                } else {
                    imageView.setImageResource(R.drawable.yellow_backage);
                    Toasty.error(PhotoDetailInfoActivity.this, "请求失败...").show();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                mDialog.dismiss();
                imageView.setImageResource(R.drawable.yellow_backage);
                // The callback's own error text is shown as given.
                Toasty.error(PhotoDetailInfoActivity.this, errorMsg).show();
            }
        });

    }
}
