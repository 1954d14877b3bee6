/*
 * Plain stand-in for the second camera cloud's LCOpenSDK_PlayWindow (a player of the devices'
 * streams; it can't be had here): it shows a blank frame, reports to the listener as a player
 * would (play ready, play began, and for a playback the time each second and the end), tells it
 * of swipes and double taps on the frame, and writes a placeholder file for a snapshot or a
 * recording.
 */
package com.lorreno.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LCOpenSDK_PlayWindow {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LCOpenSDK_EventListener listener = new LCOpenSDK_EventListener();
    private View surface;
    private float scale = 1.0f;
    private boolean audio;
    private boolean paused;
    private String recording;
    private int session;
    private long playbackTime;
    private long playbackEnd;

    public void initPlayWindow(Context context, ViewGroup parent, int windowId, boolean isOpenGL) {
        surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        parent.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void uninitPlayWindow() {
        session++;
        if (surface != null && surface.getParent() != null) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
    }

    public void setWindowListener(LCOpenSDK_EventListener windowListener) {
        listener = windowListener;
    }

    /**
     * Swipes on the window tell the listener their direction; a double tap is told as such.
     */
    public void openTouchListener() {
        surface.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private long lastUp;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.max(Math.abs(dx), Math.abs(dy)) > 30) {
                        LCOpenSDK_EventListener.Direction direction = Math.abs(dx) > Math.abs(dy)
                                ? (dx > 0 ? LCOpenSDK_EventListener.Direction.Right : LCOpenSDK_EventListener.Direction.Left)
                                : (dy > 0 ? LCOpenSDK_EventListener.Direction.Down : LCOpenSDK_EventListener.Direction.Up);
                        listener.onSlipBegin(0, direction, downX, downY);
                        listener.onSlipEnd(0, direction, event.getX(), event.getY());
                    } else if (event.getEventTime() - lastUp < 300) {
                        listener.onWindowDBClick(0, event.getX(), event.getY());
                    }
                    lastUp = event.getEventTime();
                }
                return true;
            }
        });
    }

    public void setStreamCallback(int enable) {
    }

    /**
     * The param is never read in this stub: no stream is fetched, and play ready and play began
     * are posted for any device, where a real player would first connect to the device's live
     * stream.
     */
    public void playRtspReal(LCOpenSDK_ParamReal param) {
        final int playing = ++session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing == session) {
                    listener.onPlayerResult(0, "4", 0);
                    listener.onPlayBegan(0);
                }
            }
        });
    }

    public int stopRtspReal(boolean isEnableGroupRender) {
        session++;
        return 0;
    }

    /** Plays the recording from begin to end (milliseconds); the time is told in seconds. */
    public void playRtspPlaybackByUtcTime(String accessToken, String deviceId, String psk, int channel, long begin, long end) {
        final int playing = ++session;
        playbackTime = begin / 1000;
        playbackEnd = end / 1000;
        paused = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing == session) {
                    listener.onPlayerResult(0, "4", 0);
                    listener.onPlayBegan(0);
                    tick(playing);
                }
            }
        });
    }

    private void tick(final int playing) {
        if (playing != session) {
            return;
        }
        if (!paused) {
            listener.onPlayerTime(0, playbackTime);
            if (playbackTime >= playbackEnd) {
                session++;
                listener.onPlayFinished(0);
                return;
            }
            playbackTime++;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(playing);
            }
        }, 1000);
    }

    public int stopRtspPlayback(boolean isEnableGroupRender) {
        session++;
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Only a flag is set in this stub, and no sound is played.
     */
    public int playAudio() {
        audio = true;
        return 0;
    }

    public int stopAudio() {
        audio = false;
        return 0;
    }

    public int snapShot(String filePath) {
        return writePlaceholder(filePath);
    }

    public int startRecord(String filePath, int recordType, long maxSize) {
        recording = filePath;
        return writePlaceholder(filePath);
    }

    public int stopRecord() {
        recording = null;
        return 0;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Only the number changes in this stub: the blank frame is not zoomed, and doTranslate below
     * moves nothing.
     */
    public void doScale(float factor) {
        scale *= factor;
    }

    public void doTranslate(float x, float y) {
    }

    private static int writePlaceholder(String filePath) {
        try {
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[]{0});
            out.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
