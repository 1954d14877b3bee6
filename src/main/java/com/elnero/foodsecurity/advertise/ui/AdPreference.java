package com.elnero.foodsecurity.advertise.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The advert state's preferences, opened when the app starts.
 */
public class AdPreference {

    private final SharedPreferences sp;

    public AdPreference(Context context) {
        // The "advert" file in private mode, readable only by this app.
        sp = context.getSharedPreferences("advert", Context.MODE_PRIVATE);
    }
}
