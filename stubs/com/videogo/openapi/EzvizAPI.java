/*
 * Plain stand-in for the EZVIZ camera cloud's EzvizAPI (a device cloud; can't be had here): it
 * keeps the access token that the app hands it, and answers an online device for a serial once
 * a token is there.
 */
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

public class EzvizAPI {

    private static final EzvizAPI INSTANCE = new EzvizAPI();
    private String accessToken;

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        if (accessToken == null) {
            throw new BaseException("accessToken is empty");
        }
        return new EZDeviceInfo(deviceSerial, deviceSerial, 1);
    }
}
