/*
 * Bundles the query for one day's photos (a kindergarten id, an area code, a class id and a date
 * string) and parcels it for passing between Android components. No value is validated here, and
 * the date is kept as given.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoDayRequest implements Parcelable{
    private int kinderID;
    private String areaCode;
    private int classID;
    private String date;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public PhotoDayRequest() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order on the wire is int, string, int, string; the Parcel constructor below must read in
        // exactly this order.
        dest.writeInt(this.kinderID);
        dest.writeString(this.areaCode);
        dest.writeInt(this.classID);
        dest.writeString(this.date);
    }

    /**
     * Used only through CREATOR. Reading the ints and strings in any other order would assign, for
     * example, the class id to kinderID.
     */
    protected PhotoDayRequest(Parcel in) {
        this.kinderID = in.readInt();
        this.areaCode = in.readString();
        this.classID = in.readInt();
        this.date = in.readString();
    }

    public static final Creator<PhotoDayRequest> CREATOR = new Creator<PhotoDayRequest>() {
        @Override
        public PhotoDayRequest createFromParcel(Parcel source) {
            return new PhotoDayRequest(source);
        }

        @Override
        public PhotoDayRequest[] newArray(int size) {
            return new PhotoDayRequest[size];
        }
    };
}
