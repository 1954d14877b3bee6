/*
 * Drives the runtime request for the main screen's storage and phone-state permissions. It reports
 * to the activity through getMulti on success and multiDenied otherwise. Calling getMultiWithCheck
 * begins the flow; when the system dialog closes, the activity must hand requestCode and
 * grantResults to onRequestPermissionsResult.
 */
package com.elnero.foodsecurity.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

  /**
   * Differs from the login dispatcher's code, so each dispatcher acts only on its own reply.
   */
  private static final int REQUEST_GETMULTI = 2;

  private static final String[] PERMISSION_GETMULTI = new String[]{
          "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void getMultiWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
      target.getMulti();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target,
            PERMISSION_GETMULTI)) {
      target.showRationale(new GetMultiPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETMULTI:
        // Below target Android M the grant array isn't trusted; the permissions are checked
        // directly, and any still missing means denial.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
          target.multiDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getMulti();
        } else {
          target.multiDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Lets the rationale screen continue, where proceed asks again with the same code, or give up,
   * where cancel reports denial. The activity is held weakly, so if it has gone both calls return
   * silently.
   */
  private static final class GetMultiPermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private GetMultiPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.multiDenied();
    }
  }
}
