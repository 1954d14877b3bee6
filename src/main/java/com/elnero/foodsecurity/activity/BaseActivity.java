package com.elnero.foodsecurity.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Base of the app's screens: builds the views in initView, then loads the data in initData, and
 * keeps the screen on AppManager's stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is added before initView and initData, so a finishAllActivity called from
        // them also closes this screen.
        AppManager.getAppManager().addActivity(this);
        // initView runs before initData, so the data code may use the views.
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Says why the permissions are asked for; the answer goes on to the request.
     */
    protected void showPermissionRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed asks the system for the permissions; cancel gives them up.
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen leaves the stack when it is destroyed, whatever closed it.
        AppManager.getAppManager().finishActivity(this);
    }
}
