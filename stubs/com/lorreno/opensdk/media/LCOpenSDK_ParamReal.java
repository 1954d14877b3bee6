/*
 * Plain stand-in for the second camera cloud's LCOpenSDK_ParamReal: what a live play asks for.
 */
package com.lorreno.opensdk.media;

public class LCOpenSDK_ParamReal {

    final String accessToken;
    final String deviceId;
    final int channel;
    final int bateMode;

    public LCOpenSDK_ParamReal(String accessToken, String deviceId, int channel, String psk, String playToken,
                               int bateMode, boolean isOpt) {
        this.accessToken = accessToken;
        this.deviceId = deviceId;
        this.channel = channel;
        this.bateMode = bateMode;
    }
}
