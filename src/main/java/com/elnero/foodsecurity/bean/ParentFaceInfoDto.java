/*
 * Carries one parent face-picture entry (an int id, the parent's ParentInfo, a picture path and a
 * remark) in a form Android can parcel between components. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order, and CREATOR is the static hook the framework
 * uses to rebuild instances and arrays.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentFaceInfoDto  implements Parcelable {
    private int Id;
    private ParentInfo ParentInfo;
    private String PicturePath;
    private String Remark;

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

    public String getPicturePath() {
        return PicturePath;
    }

    public void setPicturePath(String picturePath) {
        PicturePath = picturePath;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        // ParentInfo is written through Java serialization, so its whole object graph, Student and
        // KindergartenRoom included, must be serializable at that moment.
        dest.writeSerializable(this.ParentInfo);
        dest.writeString(this.PicturePath);
        dest.writeString(this.Remark);
    }

    public ParentFaceInfoDto() {
    }

    protected ParentFaceInfoDto(Parcel in) {
        // Reads must follow the write order exactly; a mismatch shifts every later field.
        this.Id = in.readInt();
        this.ParentInfo = (com.elnero.foodsecurity.bean.ParentInfo) in.readSerializable();
        this.PicturePath = in.readString();
        this.Remark = in.readString();
    }

    public static final Parcelable.Creator<ParentFaceInfoDto> CREATOR = new Parcelable.Creator<ParentFaceInfoDto>() {
        @Override
        public ParentFaceInfoDto createFromParcel(Parcel source) {
            return new ParentFaceInfoDto(source);
        }

        @Override
        public ParentFaceInfoDto[] newArray(int size) {
            return new ParentFaceInfoDto[size];
        }
    };
}
