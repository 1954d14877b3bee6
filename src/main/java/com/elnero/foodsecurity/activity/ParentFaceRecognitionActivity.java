/*
 * Collects a parent's face photo and uploads it to the server. On start it asks the server for the
 * parent's existing face record, caches it in MyApplication and shows its picture. A photo taken
 * with the camera or picked from the gallery through the TakePhoto library comes back in
 * takeSuccess. There it is decoded to bitmap, copied to an RGB_565 bitmap and checked by a
 * background FaceDetector task. Only a photo with a detected face keeps bitmap set and enables the
 * submit button. Upload sends the bitmap, encoded by BitMapUtil, as JSON together with the cached
 * record id and the parent info.
 */
package com.elnero.foodsecurity.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.squareup.picasso.Picasso;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.ParentFaceInfoDto;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.BitMapUtil;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.xutils.http.RequestParams;

/**
 * Acts as its own click listener, TakePhoto result listener and permission InvokeListener, so
 * capture results and permission checks all come back to this class.
 */
public class ParentFaceRecognitionActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private TitleBar titleBar;
    private ImageView ivFace;
    private Button btnTakePhoto;
    private Button btnSubmitPhoto;
    private Button btnSelPhoto;
    private Paint paint;
    /**
     * Photo as decoded from the picked file; stays non-null only while it holds a photo in which a
     * face was found, which is what the submit button checks.
     */
    private Bitmap bitmap;
    /**
     * RGB_565 copy of bitmap, required because android.media.FaceDetector only accepts bitmaps in
     * that config.
     */
    private Bitmap rgb565Bitmap;
    private static final int MAX_FACE_NUM = 5;
    private static final int REQUEST_CODE_SELECT_PIC = 120;
    /**
     * Set from the background thread by FindFaceTask to the number of faces found, at most
     * MAX_FACE_NUM.
     */
    private int realFaceNum = 0;
    private ObjectHelper objectHelper = new ObjectHelper();
    /**
     * Shared progress dialog; FindFaceTask shows and dismisses whatever instance this field holds
     * at that moment.
     */
    private ProgressDialog pd;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;


    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_parent_face_recognition);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("家长信息采集");
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivFace = (ImageView) findViewById(R.id.iv_face);
        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnSubmitPhoto = (Button) findViewById(R.id.btn_submit_photo);
        btnSelPhoto = (Button) findViewById(R.id.btn_sel_photo);
        btnSelPhoto.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnSubmitPhoto.setOnClickListener(this);

        // Created eagerly so onSaveInstanceState and onActivityResult, which also go through
        // getTakePhoto, share this one instance.
        takePhoto = getTakePhoto();
        pd = new ProgressDialog(ParentFaceRecognitionActivity.this);
        pd.setTitle("提示");
        pd.setMessage("正在检测，请稍等");

        //检查服务器上是否已有家长人脸信息
        checkIdUploadParentFace();

    }

    /**
     * 检查ID是否存在取得服务器上面数据
     */
    private void checkIdUploadParentFace() {
        // Query is keyed by the logged-in parent's parent-info id, read from MyApplication.
        RequestParams params = new RequestParams(AppConfig.SERVER+"ParentFaceInfoWcfService.svc/GetByParentInfoId");
        params.addQueryStringParameter("parentInfoId",""+MyApplication.instance.getParentUser().getParentInfo().getId());
        // When not logged in, opens LoginActivity and finishes every activity through AppManager
        // instead of querying.
        if(!AppConfig.isLogin){
            UIHelper.ToastMessage(ParentFaceRecognitionActivity.this,"请登录");
            startActivity(new Intent(ParentFaceRecognitionActivity.this,LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        // Without a network connection the check is skipped silently and the image view keeps its
        // layout content.
        if(!CommonUtils.isNetWorkConnected(ParentFaceRecognitionActivity.this)){
            return;
        }


        MyHttpUtils.get(ParentFaceRecognitionActivity.this, params, ParentFaceInfoDto.class, false, new MyRequestCallBack<ParentFaceInfoDto>() {
            @Override
            public void onSuccess(ParentFaceInfoDto parentFaceDto) {

                // The record is cached only when the server returns a real one (id > 0), so
                // uploadPhoto can reuse that id.
                if(parentFaceDto!=null && parentFaceDto.getId()>0){
                    MyApplication.instance.setParentFaceDto(parentFaceDto);
                }

                if(parentFaceDto!=null && !TextUtils.isEmpty(parentFaceDto.getPicturePath())){
                    // Shows the stored face picture, falling back to event_list_fail_pic if
                    // loading fails.
                    Picasso.with(ParentFaceRecognitionActivity.this).load(parentFaceDto.getPicturePath()).error(R.drawable.event_list_fail_pic).into(ivFace);
                    Log.i("TAG",parentFaceDto.getPicturePath());
                }


            }

            // A failed lookup is ignored; the screen still allows taking and uploading a new
            // photo.
            @Override
            public void onFailure(Throwable t, String strMsg) {

            }
        });
    }

    private void initTakePhoto() {
        // Compression is enabled on each pick with a maximum size of 40 * 1024 = 40960, applied by
        // the library before takeSuccess receives the image.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(40 * 1024).create();
        takePhoto.onEnableCompress(config, true);  // 设置为需要压缩
    }

    @Override
    protected void initData() {

    }


    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl through TakePhotoInvocationHandler bound to this activity, so
            // the library can route its permission checks to invoke().
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its own pending-capture state here so a result arriving after recreation
        // can still be handled.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result lets TakePhoto finish the capture or gallery pick, after which it
        // calls takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result != null && result.getImage() != null) {
            File imgFile = new File(result.getImage().getPath());
            // Size shown is that of the file the library returned, i.e. after compression.
            Toasty.success(this, "图片大小:" + getReadableFileSize(imgFile.length())).show();
            if (!imgFile.getParentFile().exists())
                imgFile.getParentFile().mkdirs();
            bitmap = getBitmapFromUri(Uri.fromFile(imgFile));
            if (bitmap != null) {
                // Copy is mutable and in RGB_565 so FaceDetector can read it; the original bitmap
                // is kept for display and upload.
                rgb565Bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                detectFace();
            } else {
                Toasty.error(this, "请先拍摄图片,然后再上传...").show();
            }
        } else {
            Toasty.error(this, "请重新拍摄符合条件的照片...").show();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * 根据Uri取出照片
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            // Any decode error is swallowed and yields null, which takeSuccess reports as an
            // error.
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks the largest 1024-based unit not above the size, e.g. 1536 bytes:
     * log10(1536)/log10(1024) ≈ 1.06, truncated to 1, and 1536 / 1024 = 1.5 gives "1.5 KB". Sizes
     * of zero or less return "0".
     */
    public String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the call that invoke() parked as WAIT, using the saved invokeParam, once the
        // user answers the permission prompt.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:   //拍照
                // The capture target is a fixed file in external storage; it is deleted and
                // recreated so each shot starts from an empty file, and an IOException is only
                // logged.
                File file = new File(Environment.getExternalStorageDirectory(), "tem1.jpg");
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri imageUri = Uri.fromFile(file);
                initTakePhoto();
                getTakePhoto().onPickFromCapture(imageUri);
                break;
            case R.id.btn_sel_photo:    //相册选择
                initTakePhoto();
                getTakePhoto().onPickFromGallery();
                break;
            case R.id.btn_submit_photo:     //上传图片
                // bitmap is null until a photo passes face detection, since FindFaceTask clears it
                // when no face is found.
                if(bitmap!=null){
                    uploadPhoto();
                }else{
                    Toasty.error(ParentFaceRecognitionActivity.this,"请先拍摄图片,然后再上传...").show();
                }
                break;
            default:
                break;
        }
    }

    private void uploadPhoto() {
        // Replaces the shared pd with a new non-cancellable dialog, so later detection runs show
        // and dismiss this one.
        ParentFaceRecognitionActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = new ProgressDialog(ParentFaceRecognitionActivity.this);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage(getString(R.string.logining));
                pd.show();
                RequestParams params = new RequestParams(AppConfig.SERVER + "ParentFaceInfoWcfService.svc/UploadFaceImage");
                ParentFaceInfoDto parentFaceDto = new ParentFaceInfoDto();

                // Reuses the id of the record cached by checkIdUploadParentFace when positive;
                // otherwise the new DTO keeps its default id.
                if(MyApplication.instance.getParentFaceDto().getId()>0){
                    parentFaceDto.setId(MyApplication.instance.getParentFaceDto().getId());
                }


                parentFaceDto.setParentInfo(MyApplication.instance.getParentUser().getParentInfo());
                // The encoded image is sent in the PicturePath field instead of a path.
                parentFaceDto.setPicturePath(BitMapUtil.convertIconToString(bitmap));


                String json = objectHelper.objectToJsonString(parentFaceDto);
                params.addHeader("Content-Type", "application/json");
                params.setBodyContent(json);

                // Dialog is dismissed on both outcomes. Success means the response carries a
                // non-empty picture path; any other response counts as a failure.
                MyHttpUtils.post(ParentFaceRecognitionActivity.this, params, ParentFaceInfoDto.class, true, new MyRequestCallBack<ParentFaceInfoDto>() {
                    @Override
                    public void onSuccess(ParentFaceInfoDto parentFaceDto) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if(parentFaceDto!=null && !TextUtils.isEmpty(parentFaceDto.getPicturePath())){
                            Toasty.success(ParentFaceRecognitionActivity.this,"上传人脸信息成功...").show();
                        }else{
                            Toasty.error(ParentFaceRecognitionActivity.this,"上传人脸信息失败,请检查网络后重试...").show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toasty.error(ParentFaceRecognitionActivity.this,"上传人脸信息失败,请检查网络后重试...").show();

                    }
                });
            }
        });
    }

    /**
     * Called only from takeSuccess after the RGB_565 copy is made; the null check guards direct
     * calls.
     */
    private void detectFace() {
        if (rgb565Bitmap == null) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        new FindFaceTask().execute();
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means a permission request is now pending, so invokeParam is kept for
        // onRequestPermissionsResult to resume.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private class FindFaceTask extends AsyncTask<Void, Void, FaceDetector.Face[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected FaceDetector.Face[] doInBackground(Void... voids) {
            // Detector is sized to this bitmap and stops after MAX_FACE_NUM faces; it runs in
            // doInBackground, off the UI thread.
            FaceDetector faceDetector = new FaceDetector(rgb565Bitmap.getWidth(), rgb565Bitmap.getHeight(), MAX_FACE_NUM);
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACE_NUM];
            realFaceNum = faceDetector.findFaces(rgb565Bitmap, faces);
            // null stands for "no face", which onPostExecute checks instead of the count.
            if (realFaceNum > 0) {
                return faces;
            }
            return null;
        }

        @Override
        protected void onPostExecute(FaceDetector.Face[] faces) {
            super.onPostExecute(faces);
            pd.dismiss();
            // With no face the photo is recycled and cleared and submit is disabled, so it cannot
            // be uploaded.
            if (faces == null) {
                Toast.makeText(ParentFaceRecognitionActivity.this, "未检测到人脸,请重新拍摄...", Toast.LENGTH_SHORT).show();
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                btnSubmitPhoto.setEnabled(false);
            } else {
                Toast.makeText(ParentFaceRecognitionActivity.this, "图片中检测到1张人脸", Toast.LENGTH_SHORT).show();
                // Only a photo with a detected face replaces the server picture in the image view
                // and enables submit.
                ivFace.setImageBitmap(bitmap);
                btnSubmitPhoto.setEnabled(true);

            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both bitmaps are recycled here to free their pixel memory when the screen goes away.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (rgb565Bitmap != null) {
            rgb565Bitmap.recycle();
            rgb565Bitmap = null;
        }

    }

}
