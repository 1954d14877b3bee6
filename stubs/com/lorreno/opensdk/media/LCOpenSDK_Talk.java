/*
 * Plain stand-in for the second camera cloud's LCOpenSDK_Talk (a device's two-way audio): a talk
 * that starts at once and reports itself ready.
 */
package com.lorreno.opensdk.media;

import android.os.Handler;
import android.os.Looper;

import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;

public class LCOpenSDK_Talk {

    private static LCOpenSDK_TalkerListener listener;
    private static boolean talking;

    public static void setListener(LCOpenSDK_TalkerListener talkerListener) {
        listener = talkerListener;
    }

    /** Starts talking to the device; the listener hears that the talk is ready. */
    public static int playTalk(String accessToken, String deviceId, boolean isEncrypt) {
        talking = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && talking) {
                    listener.onTalkPlayReady();
                    listener.onTalkResult("4", 0);
                }
            }
        });
        return 0;
    }

    public static int stopTalk() {
        talking = false;
        return 0;
    }
}
