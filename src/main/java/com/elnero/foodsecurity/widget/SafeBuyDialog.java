package com.elnero.foodsecurity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog around the given view; cancelable says whether a tap outside or back closes it.
 */
public class SafeBuyDialog extends Dialog {

    public SafeBuyDialog(Context context, View view, boolean cancelable) {
        super(context);
        // This must come before setContentView, or the window throws. With cancelable false, back
        // does not close the dialog either.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(cancelable);
    }
}
