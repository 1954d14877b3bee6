/*
 * Plain stand-in for the EZVIZ camera cloud's player (a device's stream; it can't be had here):
 * a live play reports success at once; a playback reports success and, after the recording's
 * length, its end.
 */
package com.videogo.openapi;

import android.os.Handler;

import java.util.Calendar;

public class EZPlayer {

    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    public static final int MSG_REMOTEPLAYBACK_PLAY_SUCCESS = 205;
    public static final int MSG_REMOTEPLAYBACK_PLAY_FINISH = 201;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private int session;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean startRealPlay() {
        session++;
        handler.sendEmptyMessage(MSG_REALPLAY_PLAY_SUCCESS);
        return true;
    }

    public boolean stopRealPlay() {
        session++;
        return true;
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        final int playing = ++session;
        handler.sendEmptyMessage(MSG_REMOTEPLAYBACK_PLAY_SUCCESS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playing == session) {
                    handler.sendEmptyMessage(MSG_REMOTEPLAYBACK_PLAY_FINISH);
                }
            }
        }, Math.max(0, stopTime.getTimeInMillis() - startTime.getTimeInMillis()));
        return true;
    }

    public boolean stopPlayback() {
        session++;
        return true;
    }
}
