/*
 * Builds the home screen as one button per row of ENTRIES, in array order, and decides at tap time
 * whether the chosen screen opens or the login screen opens instead. initView creates the buttons,
 * open makes the login check against AppConfig.isLogin, and initData asks for the storage and
 * phone-state permissions through MainActivityPermissionsDispatcher. A login reached this way ends
 * back on MainActivity, not on the tapped screen, so the user taps the entry again.
 */
package com.elnero.foodsecurity.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBarHome;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The home screen: one entry per feature screen, each under the screen's own title. An entry that
 * needs a login sends a user who isn't logged in to LoginActivity first.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity {

    /**
     * The screens that only the home screen starts, with their titles and whether they need a
     * login.
     */
    static final Object[][] ENTRIES = {
            {NoticesActivity.class, R.string.notice, true},
            {QdListActivity.class, R.string.sign_notice, true},
            {ParentFaceRecognitionActivity.class, R.string.parent_face, true},
            {DietaryActivity.class, R.string.recipe, true},
            {RadarChartActivitry.class, R.string.raderchart, false},
            {CameraRecycleActivity.class, R.string.cameras_txt, true},
            {NMCmaeraListActivity.class, R.string.cameras_nm, true},
            {MyCameraListActivity.class, R.string.cameras_list, true},
            {CameraListActivity.class, R.string.devices_name, true},
            {ClassPhotoActivity.class, R.string.class_photo, true},
            {ClassPhotoRecyActivity.class, R.string.class_photo_grid, true},
            {NmClassPhotoRecyActivity.class, R.string.class_photo_nm, true},
            {LookPhotoActivity.class, R.string.photo_calendar, true},
            {NoWatchPhotoActivity.class, R.string.buy_service, true},
            {HlepActivity.class, R.string.hlep, true},
            {SuggestionsActivity.class, R.string.suggestion, true},
            {AccountManagerActivity.class, R.string.accountmanage, true},
            {AboutActivity.class, R.string.about, true},
            {H5Activity.class, R.string.h5, false},
            {DescriptionActivity.class, R.string.user_login_des, false},
            {TranslucentActivity.class, R.string.translucent, false},
    };

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_main);
        TitleBarHome titleBar = (TitleBarHome) findViewById(R.id.title_bar_main);
        titleBar.setTitle(R.string.app_name);
        LinearLayout entries = (LinearLayout) findViewById(R.id.ll_entries);
        // The final loop variable lets each listener keep its own row, so every button opens its
        // own screen.
        for (final Object[] entry : ENTRIES) {
            Button button = new Button(this);
            button.setText((Integer) entry[1]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's login flag is checked only on tap, so a login made later takes
                    // effect without rebuilding the buttons.
                    open((Class<?>) entry[0], (Boolean) entry[2]);
                }
            });
            entries.addView(button);
        }
    }

    @Override
    protected void initData() {
        // Runs getMulti at once when both permissions are held, otherwise asks for them.
        MainActivityPermissionsDispatcher.getMultiWithCheck(this);
    }

    private void open(Class<?> screen, boolean needsLogin) {
        // A row with false opens its screen even without a login; with true and AppConfig.isLogin
        // false the user goes to LoginActivity, which on success returns to MainActivity.
        if (needsLogin && !AppConfig.isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, screen));
        }
    }

    /**
     * The body is empty; the call only gets the two permissions asked for at start.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void getMulti() {
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showRationale(final PermissionRequest request) {
        showPermissionRationale(request);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void multiDenied() {
        UIHelper.ToastMessage(this, getString(R.string.permission_denied));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer so the dispatcher can call getMulti or multiDenied.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
