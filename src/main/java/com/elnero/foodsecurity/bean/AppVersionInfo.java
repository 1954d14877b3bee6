package com.elnero.foodsecurity.bean;

/**
 * The newest version of the app on the server, and where to get it.
 */
public class AppVersionInfo {
    /**
     * There are only getters: the fields are filled when a reply is read, not by the app.
     */
    private int VersionCode;
    private String VersionName;
    private String Description;
    private String DownloadUrl;

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getDescription() {
        return Description;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }
}
