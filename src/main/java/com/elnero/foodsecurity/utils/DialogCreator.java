package com.elnero.foodsecurity.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs shared by the screens.
 */
public class DialogCreator {

    /** A loading dialog with the message; the caller shows and dismisses it. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // The back key does not close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
