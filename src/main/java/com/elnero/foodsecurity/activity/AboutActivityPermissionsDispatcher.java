/*
 * Runs the CALL_PHONE permission flow for AboutActivity. callWithCheck calls target.call directly
 * when the permission is held; otherwise it stores a pending request in the static PENDING_CALL
 * and either shows the rationale or asks the system. The system's answer arrives in
 * onRequestPermissionsResult, matched by request code, which grants the pending call or picks a
 * denial handler and then clears PENDING_CALL.
 */
package com.elnero.foodsecurity.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AboutActivityPermissionsDispatcher {
    /**
     * onRequestPermissionsResult acts only on this code and ignores any other.
     */
    private static final int REQUEST_CALL = 0;

    private static final String[] PERMISSION_CALL = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Holds at most one pending call; a second callWithCheck before the result arrives replaces
     * the first.
     */
    private static GrantableRequest PENDING_CALL;

    private AboutActivityPermissionsDispatcher() {
    }

    static void callWithCheck(AboutActivity target, String phoneNumber) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
            target.call(phoneNumber);
        } else {
            PENDING_CALL = new CallPermissionRequest(target, phoneNumber);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
                target.showRationaleForCall(PENDING_CALL);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
            }
        }
    }

    static void onRequestPermissionsResult(AboutActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL:
                // On a target SDK below M the permission is fixed at install, so if it is still
                // missing the method returns without calling any handler.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
                    return;
                }
                // Granted: the stored number is dialed through the pending request; a null check
                // covers a result with nothing pending.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_CALL != null) {
                        PENDING_CALL.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
                    target.onCallNeverAskAgain();
                } else {
                    target.onCallDenied();
                }
                PENDING_CALL = null;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity through a WeakReference so the static PENDING_CALL does not hold a
     * finished activity in memory, and carries the number to dial once granted.
     */
    private static final class CallPermissionRequest implements GrantableRequest {
        private final WeakReference<AboutActivity> weakTarget;

        private final String phoneNumber;
        private CallPermissionRequest(AboutActivity target, String phoneNumber) {
            this.weakTarget = new WeakReference<AboutActivity>(target);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void proceed() {
            AboutActivity target = weakTarget.get();
            // If the activity has been collected, nothing is requested.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            AboutActivity target = weakTarget.get();
            if (target == null) return;
            target.call(phoneNumber);
        }
    }
}
