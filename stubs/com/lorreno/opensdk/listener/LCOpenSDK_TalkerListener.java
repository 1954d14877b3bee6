/*
 * Plain stand-in for the second camera cloud's LCOpenSDK_TalkerListener: what the talk tells.
 */
package com.lorreno.opensdk.listener;

public class LCOpenSDK_TalkerListener {

    public void onTalkPlayReady() {
    }

    /** resultCode "4" is talk ready. */
    public void onTalkResult(String resultCode, int source) {
    }
}
