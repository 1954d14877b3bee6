/*
 * Keeps one shared stack of open activities, so any screen can find the top one or close all
 * screens of one class or every screen. BaseActivity's onCreate pushes each screen, and its
 * onDestroy takes the screen off again through finishActivity. The stack is created together with
 * the manager in getAppManager, so every other method needs that call to have run first. The class
 * also reads this package's version code and name from PackageManager. In checkUpdate it fetches
 * the server's newest version through MyHttpUtils, compares version codes, and offers the download
 * address in a dialog.
 */
package com.elnero.foodsecurity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.elnero.foodsecurity.bean.AppVersionInfo;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.UIHelper;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities, so any screen can close the others; and the app's version and
 * its update check.
 */
public class AppManager {

    /**
     * The stack is static but is assigned only inside getAppManager, so it stays null until that
     * first call.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * The first call creates the manager and the stack together; later calls return the same
     * manager. There is no locking.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            activityStack = new Stack<>();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The activity added last, or null when none is open.
     */
    public Activity currentActivity() {
        // Stack.lastElement throws on an empty stack, hence the isEmpty check.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Takes the activity off the stack and finishes it if it isn't finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The activity is removed before the isFinishing check, so it leaves the stack even
            // when it is already closing. BaseActivity.onDestroy calls this for itself, and there
            // isFinishing is already true, so finish is not called a second time.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because finishActivity removes entries from activityStack
        // while it runs. Only the exact class matches, not its subclasses. With no match, nothing
        // happens.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        // finish only asks each activity to close. The stack is cleared afterwards in one step, so
        // each later onDestroy finds nothing left to remove.
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info cannot be read, so checkUpdate then treats any positive
        // server version as newer.
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for the basic package info, which holds versionCode and versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Asks the server for the newest version and offers it when it is newer than this one.
     * showLatest also says so when this one is the newest; showDialog shows the loading dialog.
     */
    public void checkUpdate(final Activity context, final boolean showLatest, boolean showDialog) {
        // With no server address configured, the check is skipped entirely: no request is made and
        // no toast is shown.
        if (AppConfig.SERVER.length() == 0) {
            return;
        }
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.APPVERSIONINFO_URL);
        // appType is sent as 1 for every request made here.
        params.addQueryStringParameter("appType", "1");
        MyHttpUtils.get(context, params, AppVersionInfo.class, showDialog, new MyRequestCallBack<AppVersionInfo>() {
            @Override
            public void onSuccess(final AppVersionInfo result) {
                // The check is marked as done on any successful answer, whether or not an update
                // is offered.
                AppConfig.hasCheckUpdate = true;
                // Example: a server versionCode of 12 against an installed 10 shows the dialog; 10
                // against 10 falls through to the showLatest branch.
                if (result.getVersionCode() > getVersionCode(context)) {
                    // The answer arrives some time after the request, when the screen may already
                    // be closing; in that case no dialog is built.
                    if (context.isFinishing()) {
                        return;
                    }
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.update_title, result.getVersionName()))
                            .setMessage(result.getDescription())
                            .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Hands the download address to whichever app handles
                                    // ACTION_VIEW for that URI.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getDownloadUrl())));
                                }
                            })
                            .setNegativeButton(R.string.update_later, null)
                            .show();
                } else if (showLatest) {
                    UIHelper.ToastMessage(context, context.getString(R.string.update_latest));
                }
            }

            // Failures are ignored, so a failed check shows nothing from this method, even when
            // showLatest is true.
            @Override
            public void onFailure(Throwable ex, String errorMsg) {
            }
        });
    }
}
