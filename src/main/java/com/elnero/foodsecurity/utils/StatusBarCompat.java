/*
 * Sets the status bar to the title bar colour.
 */
package com.elnero.foodsecurity.utils;

import android.app.Activity;
import android.os.Build;

import com.elnero.foodsecurity.R;

/**
 * Colours the status bar like the title bars.
 */
public class StatusBarCompat {

    public static void compat(Activity activity) {
        // setStatusBarColor exists only from Lollipop on; on older versions the bar keeps its
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.title_bar));
        }
    }
}
