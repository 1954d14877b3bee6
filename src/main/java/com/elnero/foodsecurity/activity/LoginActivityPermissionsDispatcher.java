/*
 * Asks for the camera, storage and phone-state runtime permissions for the login screen and
 * reports the outcome to it: getMulti runs once all are held, multiDenied runs on refusal.
 * getMultiWithCheck starts the flow. It either acts at once, shows a rationale first, or asks the
 * system. The activity must pass the system's reply to onRequestPermissionsResult to finish the
 * flow.
 */
package com.elnero.foodsecurity.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {

  /**
   * Request code that ties the system's reply to this permission set; replies carrying any other
   * code fall to the default branch and are ignored.
   */
  private static final int REQUEST_GETMULTI = 1;

  private static final String[] PERMISSION_GETMULTI = new String[]{
          "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  private LoginActivityPermissionsDispatcher() {
  }

  static void getMultiWithCheck(LoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
      target.getMulti();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target,
        PERMISSION_GETMULTI)) {
      target.showRationale(new GetMultiPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }
  }

  static void onRequestPermissionsResult(LoginActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETMULTI:
        // For apps targeting below Android M the grant array isn't relied on, so the real
        // permission state is checked and any missing permission counts as denial.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
          target.multiDenied();
          return;
        }
        // verifyPermissions treats the request as granted only if every entry in the array is
        // granted.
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

  private static final class GetMultiPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale prompt does not keep the activity alive; if it has been
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<LoginActivity> weakTarget;

    private GetMultiPermissionRequest(LoginActivity target) {
      this.weakTarget = new WeakReference<LoginActivity>(target);
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }

    @Override
    public void cancel() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.multiDenied();
    }
  }
}
