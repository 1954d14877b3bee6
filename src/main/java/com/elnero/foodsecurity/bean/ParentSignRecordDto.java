/*
 * Holds one parent sign-in record (an int id, the parent's ParentInfo, the sign picture path, the
 * sign time string and a success flag) and parcels it for passing between Android components. The
 * fields cross the Parcel in a fixed order, with ParentInfo going through Java serialization, and
 * CREATOR rebuilds instances from that stream.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentSignRecordDto  implements Parcelable {
    private int Id;
    private ParentInfo ParentInfo;
    private String SignPicturePath;
    private String SignTime;
    private boolean SignResult;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public ParentInfo getParentInfo() {
        return ParentInfo;
    }

    public void setParentInfo(ParentInfo parentInfo) {
        ParentInfo = parentInfo;
    }

    public String getSignPicturePath() {
        return SignPicturePath;
    }

    public void setSignPicturePath(String signPicturePath) {
        SignPicturePath = signPicturePath;
    }

    public String getSignTime() {
        return SignTime;
    }

    public void setSignTime(String signTime) {
        SignTime = signTime;
    }

    public boolean isSignResult() {
        return SignResult;
    }

    public void setSignResult(boolean signResult) {
        SignResult = signResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeSerializable(this.ParentInfo);
        dest.writeString(this.SignPicturePath);
        dest.writeString(this.SignTime);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.SignResult ? (byte) 1 : (byte) 0);
    }

    public ParentSignRecordDto() {
    }

    /**
     * Reads mirror writeToParcel: Id, ParentInfo, SignPicturePath, SignTime, then the byte.
     * Swapping the two string reads would silently swap path and time. Any non-zero byte reads
     * back as true.
     */
    protected ParentSignRecordDto(Parcel in) {
        this.Id = in.readInt();
        this.ParentInfo = (com.elnero.foodsecurity.bean.ParentInfo) in.readSerializable();
        this.SignPicturePath = in.readString();
        this.SignTime = in.readString();
        this.SignResult = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ParentSignRecordDto> CREATOR = new Parcelable.Creator<ParentSignRecordDto>() {
        @Override
        public ParentSignRecordDto createFromParcel(Parcel source) {
            return new ParentSignRecordDto(source);
        }

        @Override
        public ParentSignRecordDto[] newArray(int size) {
            return new ParentSignRecordDto[size];
        }
    };
}
