/*
 * Plain stand-in for the second camera cloud SDK's internal logger api.utils.b.
 */
package com.lorreno.opensdk.api.utils;

import android.util.Log;

public class b {

    private static final String TAG = "LCOpenSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void a(String msg) {
        Log.e(TAG, msg);
    }
}
