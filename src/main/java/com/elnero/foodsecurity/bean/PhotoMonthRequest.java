/*
 * Bundles the query for one month's photos (a kindergarten id, an area code, a class id, and year
 * and month strings) and parcels it for passing between Android components. Fields cross the
 * Parcel as int, string, int, string, string, and the Parcel constructor must read them in that
 * exact order.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoMonthRequest implements Parcelable {
    private int kinderID;
    private String areaCode;
    private int classID;
    /**
     * Year and month are separate strings with no format or range check, so a month such as 13
     * passes through unchanged.
     */
    private String year;
    private String month;


    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getKinderID() {
        return kinderID;
    }

    public void setKinderID(int kinderID) {
        this.kinderID = kinderID;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public PhotoMonthRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.kinderID);
        dest.writeString(this.areaCode);
        dest.writeInt(this.classID);
        dest.writeString(this.year);
        dest.writeString(this.month);
    }

    /**
     * Reached through CREATOR. Swapping the year and month reads would silently exchange the two
     * values.
     */
    protected PhotoMonthRequest(Parcel in) {
        this.kinderID = in.readInt();
        this.areaCode = in.readString();
        this.classID = in.readInt();
        this.year = in.readString();
        this.month = in.readString();
    }

    public static final Creator<PhotoMonthRequest> CREATOR = new Creator<PhotoMonthRequest>() {
        @Override
        public PhotoMonthRequest createFromParcel(Parcel source) {
            return new PhotoMonthRequest(source);
        }

        @Override
        public PhotoMonthRequest[] newArray(int size) {
            return new PhotoMonthRequest[size];
        }
    };
}
