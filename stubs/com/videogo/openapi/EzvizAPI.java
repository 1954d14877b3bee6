/*
 * Plain stand-in for the EZVIZ camera cloud's EzvizAPI (a device cloud; can't be had here): it
 * keeps the access token that the app hands it.
 */
package com.videogo.openapi;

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
}
