/*
 * Checks the typed phone number and password, hands them to MyHttpUtils for the login, and on a
 * success callback stores the phone number, starts Business and opens MainActivity. initView wires
 * the login and register views to onClick. initData fills the phone field from the "USER_INFO"
 * preferences and asks for the camera, storage and phone-state permissions through
 * LoginActivityPermissionsDispatcher. The login button is off from the request until the callback
 * comes back, and the preference store opened in initData is written again in that callback.
 */
package com.elnero.foodsecurity.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.business.Business;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Login with the phone and password: the region's server is looked up first, then the login is
 * made there. On success the home screen shows.
 */
@RuntimePermissions
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etPassword;
    private Button btnLogin;
    /**
     * Opened in initData; the login callback writes the saved phone number and the auto-login flag
     * through it.
     */
    private SharedPreferences sp;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_login);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // Blank on first use, since the default is an empty string; after a successful login it
        // holds the last phone number that logged in.
        etPhone.setText(sp.getString("loginName", ""));
        // Calls getMulti at once if all three permissions are held; otherwise it asks for them,
        // going through showRationale or multiDenied as the user answers.
        LoginActivityPermissionsDispatcher.getMultiWithCheck(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, Regist2Activity.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        // The phone number is trimmed but the password is sent as typed, so leading or trailing
        // spaces in the password count.
        final String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Either field empty stops here with a toast and sends no request.
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(password)) {
            UIHelper.ToastMessage(this, getString(R.string.login_empty));
            return;
        }
        if (!StringUtils.isMobileNO(phone)) {
            UIHelper.ToastMessage(this, getString(R.string.phone_error));
            return;
        }
        // Turned off so a second tap can't start a second request; the callback turns it on again
        // on success and failure alike.
        btnLogin.setEnabled(false);
        MyHttpUtils httpUtils = new MyHttpUtils(this);
        httpUtils.setLoginCallback(new MyHttpUtils.MyCallback() {
            @Override
            public void callback(MyHttpUtils.LoginState state, String msg) {
                btnLogin.setEnabled(true);
                if (state == MyHttpUtils.LoginState.success) {
                    // Only a success stores the phone number and sets "isAutologon"; a failure
                    // leaves the preferences as they were and only shows the message.
                    sp.edit().putString("loginName", phone).putBoolean("isAutologon", true).apply();
                    Business.getInstance().init(getApplicationContext());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // With CLEAR_TOP, if a MainActivity is already in the task the screens above
                    // it are closed; finish() also closes this login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    UIHelper.ToastMessage(LoginActivity.this, msg);
                }
            }
        });
        // The callback has to be registered before this call, because the result comes back only
        // through it.
        httpUtils.getServer(this, phone, password);
    }

    /**
     * The body is empty; going through the dispatcher only serves to have the three permissions
     * asked for at start.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void getMulti() {
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showRationale(final PermissionRequest request) {
        showPermissionRationale(request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void multiDenied() {
        UIHelper.ToastMessage(this, getString(R.string.permission_denied));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer on so the dispatcher can call getMulti or multiDenied for this
        // request.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
