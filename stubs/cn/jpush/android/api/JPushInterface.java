/*
 * Plain stand-in for the push service's JPushInterface (the service can't be had here): the
 * registration id is a plain local value, kept in the app's own preferences, and a custom message
 * pushed to this device is broadcast to the app's receivers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debugMode;

    /** The push server's side: a custom message to this device. */
    public static void pushMessage(Context context, String message) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    /**
     * These are empty here, while JPush's own onResume and onPause feed its usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
