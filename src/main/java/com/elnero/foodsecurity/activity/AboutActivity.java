/*
 * Shows the app's version name and code, and for a logged-in user fetches support contact details
 * from the server, revealing the phone row and email text only when the response carries non-empty
 * values. A user who is not logged in is sent to LoginActivity instead. Tapping the phone row
 * opens a confirmation dialog, and confirming hands the number to
 * AboutActivityPermissionsDispatcher, which calls back into call, the rationale dialog or one of
 * the two denied handlers. Other rows open the agreement screens with the isAbout flag, or the
 * barcode screen. initData writes into views that initView looks up, so initView must have run
 * first.
 */
package com.elnero.foodsecurity.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.base.BounceTopEnter;
import com.elnero.foodsecurity.bean.TechnicalSupportDto;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.interfaces.OnBtnClickL;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.view.NormalDialog;
import com.elnero.foodsecurity.view.SlideBottomExit;
import com.elnero.foodsecurity.widget.TitleBar;

import org.xutils.http.RequestParams;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Runtime permission handling for the call action goes through AboutActivityPermissionsDispatcher,
 * which calls back into call, showRationaleForCall and the denied handlers below.
 */
@RuntimePermissions
public class AboutActivity extends BaseActivity {

    private TextView tvVersionName;
    private TextView tvVersionCode;
    private TextView tvPhone;
    private TextView tvSerEmail;
    /**
     * Made visible only after the server returns a phone number; its click handler reads the
     * number back from tvPhone rather than from a separate field.
     */
    private LinearLayout llSerPhone;
    /**
     * Both animations are created anew each time the call confirmation dialog is shown.
     */
    private BounceTopEnter mBasIn;
    private SlideBottomExit mBasOut;
    private TitleBar mTitleBar = null;


    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_about);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.about);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回按钮处理点击后的具体的业务逻辑
                AboutActivity.this.finish();
            }
        });
        tvVersionName = (TextView) findViewById(R.id.tv_versionName);
        tvVersionCode = (TextView) findViewById(R.id.tv_versionCode);
        tvPhone = (TextView) findViewById(R.id.tv_ser_phone);
        tvSerEmail = (TextView) findViewById(R.id.tv_ser_email);
        llSerPhone = (LinearLayout) findViewById(R.id.ll_ser_phone);
    }

    @Override
    protected void initData() {
        tvVersionName.setText(AppManager.getAppManager().getVersionName(this));
        // String concatenation turns the version code into text, so the CharSequence overload of
        // setText is used rather than the one taking a resource id.
        tvVersionCode.setText(AppManager.getAppManager().getVersionCode(this) + "");

        initPhoneAndEmailData();
    }

    private void initPhoneAndEmailData() {
        // The request is built before the login check but is only sent in the logged-in branch.
        final RequestParams params = new RequestParams(AppConfig.SERVER + "TechnicalSupportWcfService.svc/GetInfo");
        if (AppConfig.isLogin) {
            //判断网络是否连接
            if (!CommonUtils.isNetWorkConnected(this)) {
                // With no network the request is skipped silently, and the phone row and email
                // keep whatever visibility the layout gives them.
                return;
            }
            MyHttpUtils.get(this, params, TechnicalSupportDto.class, false, new MyRequestCallBack<TechnicalSupportDto>() {

                @Override
                public void onSuccess(TechnicalSupportDto data) {
                    String phone = data.getPhone();
                    String email = data.getEmail();
                    // Each value is shown independently, so a response with only an email still
                    // reveals the email while the phone row stays as laid out.
                    if (phone != null && !TextUtils.isEmpty(phone)) {
                        llSerPhone.setVisibility(View.VISIBLE);
                        tvPhone.setText(phone);
                    }
                    if (email != null && !TextUtils.isEmpty(email)) {
                        tvSerEmail.setVisibility(View.VISIBLE);
                        tvSerEmail.setText(email);
                    }
                }

                // Failures are ignored; the contact views stay as the layout set them and no
                // message is shown.
                @Override
                public void onFailure(Throwable ex, String errorMsg) {
                }
            });
        } else {
            // A login prompt is shown, LoginActivity is started, and then AppManager is asked to
            // finish all activities.
            UIHelper.ToastMessage(this, "请登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }

    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id not listed does nothing.
        switch (v.getId()) {
            case R.id.ll_ser_phone:
                // 拨打电话
                String phoneText = (String) tvPhone.getText();
                if (phoneText != null && !TextUtils.isEmpty(phoneText)) {
                    showCallQueryDialog(phoneText);
                }
                break;
            case R.id.ll_useragreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                // The isAbout flag set to true makes AgreementActivity hide its bottom bar.
                intent.putExtra("isAbout", true);
                startActivity(intent);
                break;
            case R.id.ll_hideagreement:
                Intent intent2 = new Intent(this, hideagreementActivity.class);
                intent2.putExtra("isAbout", true);
                startActivity(intent2);
                break;
            case R.id.ll_barcode:
                startActivity(new Intent(this, BarcodeActivity.class));
                break;
        }
    }

    /**
     * The first listener passed to setOnBtnClickL only closes the dialog; the second starts the
     * permission-checked call for the captured number and then closes it.
     */
    private void showCallQueryDialog(final String phone) {
        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();
        final NormalDialog dialog = new NormalDialog(AboutActivity.this);
        dialog.content("确定拨打电话:".concat(phone))
                .style(1)
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();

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
                        // The dispatcher either calls call at once, shows the rationale dialog, or
                        // requests CALL_PHONE and finishes the call later from
                        // onRequestPermissionsResult.
                        AboutActivityPermissionsDispatcher.callWithCheck(AboutActivity.this, phone);
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Reached only through the dispatcher once CALL_PHONE is held. For the number 12345 it starts
     * ACTION_CALL with the URI tel:12345, dialing directly rather than opening the dialer.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void call(String phone) {
        if (phone != null && !TextUtils.isEmpty(phone)) {
            // The explicit check keeps startActivity with ACTION_CALL from being reached without
            // the permission, which the platform refuses with a SecurityException.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * Called by the dispatcher when the system says an explanation should be shown before asking
     * again.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCall(final PermissionRequest request) {
        showRationaleDialog("使用此功能需要打开打电话权限", request);
    }

    /**
     * The dispatcher picks this handler when the user denied but can still be asked again.
     */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onCallDenied() {
        Toasty.error(AboutActivity.this, "你拒绝了打电话权限，该功能不可用").show();
    }

    /**
     * The dispatcher picks this handler when the user denied and the system will no longer show
     * the rationale.
     */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onCallNeverAskAgain() {
        Toasty.error(AboutActivity.this, "不再允许询问该权限，该功能不可用").show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding a pending call is never granted and neither denial handler runs.
        AboutActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must choose.
     * Confirming asks the system for the permission; cancelling calls the request's cancel, which
     * does nothing.
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

}
