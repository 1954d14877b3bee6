package com.elnero.foodsecurity.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One small loading dialog at a time.
 */
public class SuccinctProgress {

    private static ProgressDialog dialog;

    /** style is kept for the callers; cancelable lets back close it. */
    public static void showSuccinctProgress(Context context, String message, int style, boolean cancelable) {
        // Any dialog still held is closed first, so only one is kept.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog is no longer showing, for example after back
        // closed it.
        dialog = null;
    }
}
