/*
 * Plain stand-in for the second camera cloud's LCOpenSDK_EventListener (its player SDK can't be
 * had here): what the play window tells the app. All callbacks do nothing unless overridden.
 */
package com.lorreno.opensdk.listener;

public class LCOpenSDK_EventListener {

    public enum Direction {
        Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down
    }

    public enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }

    /** source 0 is the player (resultCode "4" = play ready), 5 the stream, 99 the cloud API. */
    public void onPlayerResult(int windowId, String resultCode, int source) {
    }

    public void onPlayBegan(int windowId) {
    }

    public void onPlayFinished(int windowId) {
    }

    /** The time of the frame shown, in seconds since 1970. */
    public void onPlayerTime(int windowId, long time) {
    }

    public boolean onSlipBegin(int windowId, Direction direction, float x, float y) {
        return false;
    }

    public void onSlipping(int windowId, Direction direction, float prX, float prY, float x, float y) {
    }

    public void onSlipEnd(int windowId, Direction direction, float x, float y) {
    }

    public void onWindowLongPressBegin(int windowId, Direction direction, float x, float y) {
    }

    public void onWindowLongPressEnd(int windowId) {
    }

    public void onZooming(int windowId, float scale) {
    }

    public void onZoomEnd(int windowId, ZoomType zoomType) {
    }

    public void onWindowDBClick(int windowId, float x, float y) {
    }
}
