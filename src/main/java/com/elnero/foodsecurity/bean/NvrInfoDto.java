/*
 * Parcelable bean for one entry: an int Id, a name, a serial number, a Camera object and an int
 * ChannelId. writeToParcel and the Parcel constructor move the same five fields in the same order,
 * and CREATOR lets Android rebuild an instance from a Parcel.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NvrInfoDto implements Parcelable {
    /**
     * Id	:	int
     * Name	:	string
     * SerialNumber	:	string
     * Camera	:	Camera
     * ChannelId	:	int
     */

    private int Id;
    private String Name;
    private String SerialNumber;
    private Camera Camera;
    private int ChannelId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    /**
     * The fully qualified type name refers to the Camera bean class, not to the field that shares
     * its name.
     */
    public com.elnero.foodsecurity.bean.Camera getCamera() {
        return Camera;
    }

    public void setCamera(com.elnero.foodsecurity.bean.Camera camera) {
        Camera = camera;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public static final Creator<NvrInfoDto> CREATOR = new Creator<NvrInfoDto>() {
        @Override
        public NvrInfoDto createFromParcel(Parcel source) {
            return new NvrInfoDto(source);
        }

        @Override
        public NvrInfoDto[] newArray(int size) {
            return new NvrInfoDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.SerialNumber);
        // Camera goes through Java serialization inside the Parcel, so Camera must be
        // Serializable, and its whole object graph is written here.
        dest.writeSerializable(this.Camera);
        dest.writeInt(this.ChannelId);
    }

    public NvrInfoDto() {
    }

    protected NvrInfoDto(Parcel in) {
        this.Id = in.readInt();
        this.Name = in.readString();
        this.SerialNumber = in.readString();
        // Reads must mirror the write order: Id, Name, SerialNumber, Camera, ChannelId.
        // readSerializable returns a general Serializable, so the value is cast back to Camera.
        this.Camera = (com.elnero.foodsecurity.bean.Camera) in.readSerializable();
        this.ChannelId = in.readInt();
    }
}
