/*
 * Request for the splash-screen ad, carrying an area code, an id and an int screen value. It
 * implements Parcelable so it can be passed between Android components. Callers build it with the
 * empty constructor and setters. writeToParcel and the protected Parcel constructor mirror each
 * other, and CREATOR is what the platform uses to rebuild it.
 */
package com.elnero.foodsecurity.advertise.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开屏广告    --   请求参数
 */

public class OpenScreenAdvRequest implements Parcelable {
    private String AreaCode;
    /**
     * Unlike the int ids on the other requests in this package, KinderID is a String in this bean.
     */
    private String KinderID;
    private int Screen;

    public OpenScreenAdvRequest() {
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getKinderID() {
        return KinderID;
    }

    public void setKinderID(String kinderID) {
        KinderID = kinderID;
    }

    public int getScreen() {
        return Screen;
    }

    public void setScreen(int screen) {
        Screen = screen;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: AreaCode, KinderID, Screen.
     * Swapping the two string reads would put each value in the other field.
     */
    protected OpenScreenAdvRequest(Parcel in) {
        this.AreaCode = in.readString();
        this.KinderID = in.readString();
        this.Screen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AreaCode);
        dest.writeString(this.KinderID);
        dest.writeInt(this.Screen);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<OpenScreenAdvRequest> CREATOR = new Creator<OpenScreenAdvRequest>() {
        public OpenScreenAdvRequest createFromParcel(Parcel source) {
            return new OpenScreenAdvRequest(source);
        }

        public OpenScreenAdvRequest[] newArray(int size) {
            return new OpenScreenAdvRequest[size];
        }
    };

    @Override
    public String toString() {
        // Example: area "x", id "5" and screen 1 give OpenScreenAdvRequest{AreaCode='x',
        // KinderID='5', Screen=1}; a null string prints as 'null'.
        return "OpenScreenAdvRequest{" +
                "AreaCode='" + AreaCode + '\'' +
                ", KinderID='" + KinderID + '\'' +
                ", Screen=" + Screen +
                '}';
    }
}
