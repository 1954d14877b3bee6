/*
 * Carries a numeric error code and its text, readable through getters only, and can go into an
 * Android Parcel or through Java serialization. writeToParcel writes ErrCode then ErrStr, and the
 * Parcel constructor reads them back in that same order.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The result part of the sign-in, photo and advert services' replies: ErrCode 0 is success, 3 is
 * no data.
 */
public class RetEntity implements Parcelable, Serializable {
    private int ErrCode;
    private String ErrStr;

    public int getErrCode() {
        return ErrCode;
    }

    public String getErrStr() {
        return ErrStr;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ErrCode);
        dest.writeString(this.ErrStr);
    }

    /**
     * The public no-argument constructor, beside the Parcel one, lets an instance be built empty.
     */
    public RetEntity() {
    }

    protected RetEntity(Parcel in) {
        this.ErrCode = in.readInt();
        this.ErrStr = in.readString();
    }

    public static final Creator<RetEntity> CREATOR = new Creator<RetEntity>() {
        @Override
        public RetEntity createFromParcel(Parcel source) {
            return new RetEntity(source);
        }

        @Override
        public RetEntity[] newArray(int size) {
            return new RetEntity[size];
        }
    };
}
