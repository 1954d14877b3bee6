/*
 * An Android Parcelable wrapper that pairs a com.videogo EZDeviceInfo with a picture URL, a
 * channel number, an int Status, a Remark string and an IsMess flag, so the bundle can travel
 * between components in a Parcel. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and CREATOR is how Android rebuilds instances.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.openapi.bean.EZDeviceInfo;

public class MyEZDeviceInfo implements Parcelable {

    // 设备信息
    private EZDeviceInfo ezDeviceInfo;

    // 设备图片地址
    private String devicePicUrl;

    // 萤石设备云视频通道
    private int ezCameraChannleNo;

    private int Status;
    private String Remark;
    private boolean IsMess;

    public EZDeviceInfo getEzDeviceInfo() {
        return ezDeviceInfo;
    }

    public void setEzDeviceInfo(EZDeviceInfo ezDeviceInfo) {
        this.ezDeviceInfo = ezDeviceInfo;
    }

    public String getDevicePicUrl() {
        return devicePicUrl;
    }

    public void setDevicePicUrl(String devicePicUrl) {
        this.devicePicUrl = devicePicUrl;
    }

    public int getEzCameraChannleNo() {
        return ezCameraChannleNo;
    }

    public void setEzCameraChannleNo(int ezCameraChannleNo) {
        this.ezCameraChannleNo = ezCameraChannleNo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isMess() {
        return IsMess;
    }

    public void setMess(boolean mess) {
        IsMess = mess;
    }

    public static final Creator<MyEZDeviceInfo> CREATOR = new Creator<MyEZDeviceInfo>() {
        @Override
        public MyEZDeviceInfo createFromParcel(Parcel source) {
            return new MyEZDeviceInfo(source);
        }

        @Override
        public MyEZDeviceInfo[] newArray(int size) {
            return new MyEZDeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor reads the fields back in
        // this exact order, so adding or moving a field on one side but not the other misreads
        // everything after it.
        dest.writeParcelable(this.ezDeviceInfo, flags);
        dest.writeString(this.devicePicUrl);
        dest.writeInt(this.ezCameraChannleNo);
        dest.writeInt(this.Status);
        dest.writeString(this.Remark);
        // The flag is written as a byte: true writes 1 and false writes 0.
        dest.writeByte(this.IsMess ? (byte) 1 : (byte) 0);
    }

    public MyEZDeviceInfo() {
    }

    protected MyEZDeviceInfo(Parcel in) {
        // EZDeviceInfo's own class loader is used so that SDK class can be found when
        // unmarshalling.
        this.ezDeviceInfo = in.readParcelable(EZDeviceInfo.class.getClassLoader());
        this.devicePicUrl = in.readString();
        this.ezCameraChannleNo = in.readInt();
        this.Status = in.readInt();
        this.Remark = in.readString();
        // Any nonzero byte reads back as true, so a written 1 gives true and a 0 gives false.
        this.IsMess = in.readByte() != 0;
    }
}
