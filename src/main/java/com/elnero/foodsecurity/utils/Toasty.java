/*
 * Each overload ends in custom, which makes a Toast and replaces its view with a TextView of the
 * message: white text on the kind's colour, placed at the bottom centre. The toast is returned
 * unshown, so callers call show().
 */
package com.elnero.foodsecurity.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts coloured by their kind: plain, error (red) and success (green).
 */
public class Toasty {

    /**
     * Uses the short duration by default.
     */
    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, Color.parseColor("#353A3E"));
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, Color.parseColor("#D50000"));
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, Color.parseColor("#388E3C"));
    }

    private static Toast custom(Context context, CharSequence message, int duration, int color) {
        // makeText fixes the duration, and setView below then replaces its default view.
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        // For example, at density 2, 12dp is (int)(24.5) = 24 px, so the sides get 24 px and the
        // top and bottom 12 px.
        int padding = UIHelper.dip2px(context, 12);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        toast.setView(text);
        // Horizontally centred, raised 64dp from the bottom edge, for example 128 px at density 2.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UIHelper.dip2px(context, 64));
        return toast;
    }
}
