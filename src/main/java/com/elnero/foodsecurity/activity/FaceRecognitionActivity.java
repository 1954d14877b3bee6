/*
 * Lets a parent take or pick a student's photo, checks on the device that it contains a face, and
 * registers it with a face-info service. On start, initView posts a class check, and when the
 * server's class ID matches the student's room it queries for a stored photo and shows it. Tapping
 * the image opens a camera/album sheet that drives TakePhoto, whose result arrives in takeSuccess;
 * that decodes a bitmap, makes an RGB_565 copy and runs FindFaceTask off the UI thread. A found
 * face enables the submit button and a missing one disables it. Submitting posts the bitmap as
 * JSON with student, kindergarten, class and area identifiers read from the logged-in user. The
 * bitmap field is the shared gate: upload needs it non-null, and it is cleared when a photo is
 * rejected or a stored photo is shown.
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
import android.widget.AdapterView;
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
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.base.BaseAnimatorSet;
import com.elnero.foodsecurity.base.BounceTopEnter;
import com.elnero.foodsecurity.bean.CheckFaceExistRequest;
import com.elnero.foodsecurity.bean.CheckFaceExistResponse;
import com.elnero.foodsecurity.bean.FaceInfoUploadRequest;
import com.elnero.foodsecurity.bean.FaceInfoUploadResponse;
import com.elnero.foodsecurity.bean.GetFaceRequest;
import com.elnero.foodsecurity.bean.GetFaceResponse;
import com.elnero.foodsecurity.bean.RetEntity;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.interfaces.OnBtnClickL;
import com.elnero.foodsecurity.interfaces.OnOperItemClickL;
import com.elnero.foodsecurity.utils.ActionSheetDialog;
import com.elnero.foodsecurity.utils.BitMapUtil;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.view.NormalDialog;
import com.elnero.foodsecurity.view.SlideBottomExit;
import com.elnero.foodsecurity.widget.TitleBarHome;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.xutils.http.RequestParams;

/**
 * Plays three roles: click listener for the image and the submit button, TakeResultListener that
 * receives pick results, and InvokeListener that TakePhoto consults for permissions before acting.
 */
public class FaceRecognitionActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private static final int REQUEST_CODE_SELECT_PIC = 120;
    private TitleBarHome titleBar;
    private Paint paint;

    /**
     * Static, so shared by every instance of this activity; each dialog method assigns fresh
     * animator objects before use.
     */
    private static BaseAnimatorSet mBasIn;
    private static BaseAnimatorSet mBasOut;

    /**
     * Full decoded photo, the one displayed and uploaded. It is set as soon as a pick decodes,
     * before detection finishes, and cleared when detection finds no face or a stored server photo
     * is displayed.
     */
    private Bitmap bitmap;
    /**
     * RGB_565 copy of bitmap, used only as input to FaceDetector.
     */
    private Bitmap rgb565Bitmap;
    private ImageView ivFace;
    private Button btnSubmitPhoto;
    /**
     * JSON serializer for the query and upload request bodies; hasChangeClass builds its own
     * instance instead.
     */
    private ObjectHelper objectHelper = new ObjectHelper();
    /**
     * One field shared by the detection task and the upload. initView creates it with the
     * detecting message, and uploadPhoto replaces it with a new dialog, so later detections show
     * and dismiss that replacement.
     */
    private ProgressDialog pd;
    private ProgressDialog pdSign;
    private static final int MAX_FACE_NUM = 5;

    /**
     * Written on the AsyncTask's background thread with the count that findFaces returns.
     */
    private int realFaceNum = 0;
    private TakePhoto takePhoto;
    /**
     * Held only while a permission request is pending, so onRequestPermissionsResult can hand it
     * back to PermissionManager.
     */
    private InvokeParam invokeParam;
    private boolean uploadFlag = false;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_face_recognition);

        titleBar = findViewById(R.id.title_bar_face);
        titleBar.setTitle("学生信息采集");

        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivFace = (ImageView) findViewById(R.id.iv_face);
        btnSubmitPhoto = (Button) findViewById(R.id.btn_submit_photo);
        btnSubmitPhoto.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        // Creates and caches the TakePhoto proxy now, so later calls to getTakePhoto return this
        // same instance.
        takePhoto = getTakePhoto();
        pd = new ProgressDialog(this);
        pd.setTitle("提示");
        pd.setMessage("正在检测，请稍等");
        // Started last, after ivFace is bound, because its callbacks can end up writing to ivFace.
        hasChangeClass();
    }

    /**
     * Asks the check_faceinfo endpoint whether the student already has face data, then goes on to
     * fetch the photo only when the returned class ID equals the current room's ID.
     */
    public void hasChangeClass() {
        if (isFinishing()) {
            return;
        }
        // The long getter chain assumes the logged-in user's parent, room, kindergarten and area
        // info are all present.
        String areaCode = MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode();
        // parseInt(String.valueOf(id)) requires the ID to print as a decimal integer within int
        // range; a null ID becomes the text "null" and throws NumberFormatException.
        int studentID = Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getId()));
        int kindergartenID = Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId()));
        RequestParams requestParams = new RequestParams(AppConfig.QDBASESERVICE + "check_faceinfo");
        CheckFaceExistRequest checkFaceExistRequest = new CheckFaceExistRequest();
        checkFaceExistRequest.setAreaCode(areaCode);
        checkFaceExistRequest.setId(studentID);
        checkFaceExistRequest.setKinderID(kindergartenID);
        // Role 0 is also sent by the query and register requests in this class.
        checkFaceExistRequest.setRole(0);
        requestParams.addHeader("Content-Type", "application/json");
        requestParams.setBodyContent(new ObjectHelper().objectToJsonString(checkFaceExistRequest));
        MyHttpUtils.doPost(FaceRecognitionActivity.this, requestParams, CheckFaceExistResponse.class, false,
                new MyRequestCallBack<CheckFaceExistResponse>() {
                    @Override
                    public void onSuccess(CheckFaceExistResponse checkFaceExistResponse) {
                        // The error code is not checked here, only the class ID. For example, with
                        // server class 12 and room 12 the photo is loaded; with room 15, or a null
                        // ret, nothing happens and no message is shown.
                        if (checkFaceExistResponse != null && checkFaceExistResponse.getRet() != null) {
                            if (checkFaceExistResponse.getClassID() == Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getId()))) {
                                checkIdUploadStudentFace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, String errorMsg) {
                        Toasty.normal(FaceRecognitionActivity.this, errorMsg).show();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * Fetches any stored face photo through query_faceinfo and shows it, or prompts the user to
     * tap the image to capture one. It requires the login flag and a connected network; without
     * login it redirects to LoginActivity and closes every activity through AppManager.
     */
    private void checkIdUploadStudentFace() {
        if (AppConfig.isLogin) {
            if (CommonUtils.isNetWorkConnected(this)) {
                String areaCode = MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode();
                int studentID = Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getId()));
                int kindergartenID = Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId()));
                GetFaceRequest getFaceRequest = new GetFaceRequest();
                getFaceRequest.setKinderID(kindergartenID);
                getFaceRequest.setAreaCode(areaCode);
                getFaceRequest.setId(studentID);
                getFaceRequest.setRole(0);

                RequestParams requestParams = new RequestParams(AppConfig.QDBASESERVICE + "query_faceinfo");
                requestParams.addHeader("Content-Type", "application/json");
                requestParams.setBodyContent(objectHelper.objectToJsonString(getFaceRequest));
                MyHttpUtils.doPost(FaceRecognitionActivity.this, requestParams, GetFaceResponse.class, false, new MyRequestCallBack<GetFaceResponse>() {
                    @Override
                    public void onSuccess(GetFaceResponse getFaceResponse) {
                        if (getFaceResponse != null && getFaceResponse.getRet() != null) {
                            // Error code 0 with a photo shows the photo. Code 0 with no photo, and
                            // code 3, both show the capture prompt. Any other code, or a missing
                            // body or ret, shows the generic failure toast.
                            if (getFaceResponse.getRet().getErrCode() == 0) {
                                if (getFaceResponse.getPhoto() != null) {
                                    // The server returns the photo as a base64 string, which
                                    // BitMapUtil decodes for display.
                                    ivFace.setImageBitmap(BitMapUtil.base64ToBitmap(getFaceResponse.getPhoto()));
                                    ivFace.setBackground(null);
                                    // Dropping the local bitmap means the submit button refuses
                                    // until a new photo is picked, so the displayed server photo
                                    // cannot be resubmitted as it is.
                                    if (bitmap != null) {
                                        bitmap = null;
                                    }
                                } else {
                                    Toasty.normal(FaceRecognitionActivity.this, "请点击图片进行信息采集...", Toast.LENGTH_SHORT).show();
                                }
                            } else if (getFaceResponse.getRet().getErrCode() == 3) {
                                Toasty.normal(FaceRecognitionActivity.this, "请点击图片进行信息采集...", Toast.LENGTH_SHORT).show();
                            } else {
                                Toasty.normal(FaceRecognitionActivity.this, "请求失败...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toasty.normal(FaceRecognitionActivity.this, "请求失败...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, String errorMsg) {
                        Toasty.normal(FaceRecognitionActivity.this, errorMsg).show();
                    }
                });
            } else {
                Toasty.normal(this, "当前没有网络,请检查后重试...").show();
            }
        } else {
            UIHelper.ToastMessage(this, "请登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * Builds a GET path from the student ID, kindergarten ID and area code. For example, student
     * 7, kindergarten 3 and area A1 give ".../delfaceinfo/7/kinderid/3/areacode/A1". It is sent
     * only when logged in and online.
     */
    private void deleteFaceImageView() {
        String areaCode = MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode();
        RequestParams requestParams = new RequestParams(AppConfig.QDBASESERVICE + "delfaceinfo/" + MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getId() + "/kinderid/"
                + MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId() + "/areacode/" + areaCode);
        Log.e("FaceRecognitionActivity", requestParams.toString() + "照片不合格，进行删除----------------------------------------");
        if (AppConfig.isLogin) {
            if (CommonUtils.isNetWorkConnected(this)) {
                MyHttpUtils.qdGet(this, requestParams, RetEntity.class, true, new MyRequestCallBack<RetEntity>() {
                    @Override
                    public void onSuccess(RetEntity retEntity) {
                        // On success the progress dialog is dismissed before the deleted-photo
                        // dialog is shown.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        showPhotoNoPlanDialog(true);
                    }

                    @Override
                    public void onFailure(Throwable ex, String errorMsg) {
                        showPhotoNoPlanDialog(false);
                    }
                });
            } else {
                Toasty.normal(this, "当前没有网络,请检查后重试...").show();
            }
        } else {
            UIHelper.ToastMessage(this, "请登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * Builds the rejected-photo dialog with both buttons wired only to dismiss it.
     */
    private void showPhotoNoPlanDialog(boolean deleted) {

        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();
        final NormalDialog dialog = new NormalDialog(FaceRecognitionActivity.this);

        if (deleted) {
            // The message and animations are only shown when the deletion succeeded. Otherwise
            // the dialog is created with click handlers attached but is never
            // shown.
            dialog.content("抱歉,上传的头像没有达到人脸识别要求,请重新上传清晰的照片...").style(1).showAnim(mBasIn).dismissAnim(mBasOut).show();
        }
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * 初始化压缩参数
     */
    private void initTakePhoto() {
        // Caps compressed output at 200 * 1024 = 204,800 bytes.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .create();
        // Called before every capture or gallery pick, so each pick uses this configuration.
        takePhoto.onEnableCompress(config, false);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            //获取TakePhoto实例
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto write its own state into the bundle before the activity's state is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results must reach TakePhoto, which then reports back through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        // A null result or a result without an image only shows a retake prompt, and no bitmap
        // fields change.
        if ((result != null) && (result.getImage() != null)) {
            final File file = new File(result.getImage().getPath());
            // Ensures the image's parent directory exists before the file is read through its URI.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Returns null if decoding throws, which leads to the prompt to choose a suitable
            // image.
            bitmap = getBitmapFromUri(Uri.fromFile(file));
            if (bitmap != null) {
                // A mutable RGB_565 copy is made for the detector, while the original keeps full
                // color for display and upload.
                rgb565Bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                detectFace();
            } else {
                Toasty.normal(FaceRecognitionActivity.this, "请拍摄或者选择符合条件的图片...").show();
            }
        } else {
            Toasty.normal(FaceRecognitionActivity.this, "请重新拍摄符合条件的照片...").show();
        }
    }

    /**
     * A failed pick is ignored and leaves the current photo and button state untouched.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * A cancelled pick is likewise ignored.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * Catches any exception from MediaStore, prints it and returns null, so callers only need a
     * null check.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Formats a byte count with binary units. For example, 1536 gives log10(1536)/log10(1024) ≈
     * 1.06, truncated to 1, so 1536/1024 = 1.5 and the result is "1.5 KB". Zero or a negative size
     * gives "0".
     */
    public String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The truncated log base 1024 selects the unit index: 0 to 1023 bytes stay in B, 1024 and
        // up become KB, and so on.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Translates the raw grant results into a permission type; handlePermissionsResult then
        // uses the invokeParam saved in invoke() to resume or report the pending TakePhoto call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_face:
                showActionSheetDialog();
                break;
            case R.id.btn_submit_photo:
                // Upload is allowed only while bitmap holds a picked photo.
                if (bitmap != null) {
                    uploadFlag = true;
                    uploadPhoto();
                } else {
                    Toasty.normal(FaceRecognitionActivity.this, "请先拍摄图片,然后再上传...").show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a two-item sheet with camera at position 0 and album at position 1, and starts the
     * matching TakePhoto pick.
     */
    private void showActionSheetDialog() {
        final String[] stringItems = {"相机", "相册"};
        final ActionSheetDialog dialog = new ActionSheetDialog(FaceRecognitionActivity.this, stringItems, null);
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // 激活相机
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
                        // Compression is configured before the pick starts so it applies to this
                        // result.
                        initTakePhoto();
                        getTakePhoto().onPickFromCapture(imageUri);
                        dialog.dismiss();
                        break;
                    case 1:
                        // 激活相册
                        initTakePhoto();
                        getTakePhoto().onPickFromGallery();
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 上传学生照片信息
     */
    private void uploadPhoto() {
        // Creates the dialog and starts the request on the UI thread; the network callbacks later
        // dismiss this same dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the shared pd field with a non-cancellable upload dialog; FindFaceTask
                // uses this replacement from now on.
                pd = new ProgressDialog(FaceRecognitionActivity.this);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage("正在上传...");
                pd.show();
                String areaCode = MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode();
                int studentID = Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getId()));
                int kindergartenID = Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId()));
                RequestParams params = new RequestParams(AppConfig.QDBASESERVICE + "register_faceinfo");
                FaceInfoUploadRequest faceInfoUploadRequest = new FaceInfoUploadRequest();
                faceInfoUploadRequest.setId(studentID);
                faceInfoUploadRequest.setKinderID(kindergartenID);
                faceInfoUploadRequest.setRole(0);
                faceInfoUploadRequest.setName(MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getName());
                faceInfoUploadRequest.setType("png");
                faceInfoUploadRequest.setAreaCode(areaCode);
                // The uploaded photo is the full-color bitmap converted by BitMapUtil, sent with
                // type "png".
                faceInfoUploadRequest.setPhoto(BitMapUtil.convertIconToString(bitmap));
                // The phone field is filled with the logged-in user's user name.
                faceInfoUploadRequest.setPhone(MyApplication.getApplication().getParentUser().getUserName());
                faceInfoUploadRequest.setClassID(Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getId())));

                // A student ID of zero or below skips the network call and only shows a failure
                // toast.
                if (studentID > 0) {
                    String uploadParams = objectHelper.objectToJsonString(faceInfoUploadRequest);
                    params.addHeader("Content-Type", "application/json");
                    params.setBodyContent(uploadParams);
                    MyHttpUtils.qdPost(FaceRecognitionActivity.this, params, FaceInfoUploadResponse.class, false, new MyRequestCallBack<FaceInfoUploadResponse>() {
                        @Override
                        public void onSuccess(FaceInfoUploadResponse faceInfoUploadResponse) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            // On error code 0, the static flags on QdActivity are updated so that
                            // activity sees a completed capture and no pending class change.
                            if (faceInfoUploadResponse != null && faceInfoUploadResponse.getRet() != null && faceInfoUploadResponse.getRet().getErrCode() == 0) {
                                Toasty.normal(FaceRecognitionActivity.this, "上传成功!", Toast.LENGTH_SHORT).show();
                                QdActivity.hasgather = true;
                                QdActivity.hasgather2 = true;
                                QdActivity.isClassChange = false;
                            } else if (faceInfoUploadResponse != null && faceInfoUploadResponse.getRet() != null && !TextUtils.isEmpty(faceInfoUploadResponse.getRet().getErrStr())) {
                                Toasty.normal(FaceRecognitionActivity.this, "上传人脸信息失败,请检查网络后重试..." + faceInfoUploadResponse.getRet().getErrStr()).show();
                            } else {
                                Toasty.normal(FaceRecognitionActivity.this, "上传人脸信息失败,请检查网络后重试...").show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable ex, String errorMsg) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toasty.normal(FaceRecognitionActivity.this, errorMsg).show();
                        }
                    });
                } else {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toasty.normal(FaceRecognitionActivity.this, "上传人脸信息失败,请重试...").show();
                }
            }
        });
    }


    /**
     * Runs detection only if an RGB_565 copy exists; otherwise it asks the user to choose a
     * picture.
     */
    private void detectFace() {
        if (rgb565Bitmap == null) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        new FindFaceTask().execute();
    }

    /**
     * Runs FaceDetector off the UI thread and returns the face array, or null when no face is
     * found, so onPostExecute only has to test for null.
     */
    private class FindFaceTask extends AsyncTask<Void, Void, FaceDetector.Face[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the UI thread before the background work starts.
            pd.show();
        }

        // 在线程池中执行
        @Override
        protected FaceDetector.Face[] doInBackground(Void... params) {
            // The detector is sized to the copy's exact width and height and holds up to
            // MAX_FACE_NUM faces.
            FaceDetector faceDetector = new FaceDetector(rgb565Bitmap.getWidth(),
                    rgb565Bitmap.getHeight(), MAX_FACE_NUM);    //声明一个人脸检测器
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACE_NUM];    //最多识别的人脸
            // FaceDetector.findFaces only accepts an RGB_565 bitmap, which is why takeSuccess
            // hands it rgb565Bitmap, the RGB_565 copy, and not the decoded bitmap. It returns how many
            // of the MAX_FACE_NUM slots it filled; any slots after that stay null.
            realFaceNum = faceDetector.findFaces(rgb565Bitmap, faces);   //第一个参数bitmap必须是RGB_565
            // Zero found faces maps to null; any count from one to MAX_FACE_NUM returns the array.
            if (realFaceNum > 0) {
                return faces;
            }
            return null;
        }

        // 运行在UI线程中
        @Override
        protected void onPostExecute(FaceDetector.Face[] faces) {
            super.onPostExecute(faces);
            // The progress dialog is dismissed whatever the outcome.
            pd.dismiss();
            // Null means findFaces returned 0: a single-button rejection dialog is shown and
            // submit is disabled.
            if (faces == null) {
                mBasIn = new BounceTopEnter();
                mBasOut = new SlideBottomExit();
                final NormalDialog dialog = new NormalDialog(FaceRecognitionActivity.this);
                dialog.content("照片不合格，请重新选择").btnNum(1).btnText("确定").showAnim(mBasIn).dismissAnim(mBasOut).show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        });
                // A rejected photo frees and clears bitmap, so the submit branch in onClick sees
                // null and refuses to upload. rgb565Bitmap is left alone and is only freed in onDestroy
                // or replaced on the next pick.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                btnSubmitPhoto.setEnabled(false);
            } else {
                // Shows the full-color bitmap, not the RGB_565 copy, and enables submit. Photos
                // with several faces, up to five, pass as well.
                ivFace.setImageBitmap(bitmap);
                ivFace.setBackground(null);
                btnSubmitPhoto.setEnabled(true);
            }
        }
    }

    /**
     * TakePhoto calls this before acting. The permission type is returned to it, and the call
     * parameters are kept only while the system permission prompt is outstanding.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onDestroy() {
        // Recycles both bitmaps and nulls the fields after the base teardown, releasing their
        // pixel memory.
        super.onDestroy();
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
