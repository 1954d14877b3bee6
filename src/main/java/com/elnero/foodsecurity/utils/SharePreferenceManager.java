package com.elnero.foodsecurity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM settings' preferences, opened once when the app starts.
 */
public class SharePreferenceManager {

    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        // Must run before sp is used, because sp is null until then.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
