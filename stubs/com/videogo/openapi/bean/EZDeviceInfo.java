/*
 * Plain stand-in for the EZVIZ camera cloud's EZDeviceInfo: a device of the cloud, its serial,
 * name and status (1 online, 2 offline).
 */
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EZDeviceInfo implements Parcelable {

    private String deviceSerial;
    private String deviceName;
    private int status;

    public EZDeviceInfo(String deviceSerial, String deviceName, int status) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.status = status;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeString(deviceName);
        dest.writeInt(status);
    }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        public EZDeviceInfo createFromParcel(Parcel source) {
            return new EZDeviceInfo(source.readString(), source.readString(), source.readInt());
        }

        @Override
        public EZDeviceInfo[] newArray(int size) {
            return new EZDeviceInfo[size];
        }
    };
}
