/*
 * Splash-screen ad response holding a status object, a key and an image string. It is Parcelable
 * so it can cross Android component boundaries. The nested status is written as a Parcelable
 * itself, so RetEntity has to implement Parcelable for this class to compile.
 */
package com.elnero.foodsecurity.advertise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnero.foodsecurity.bean.RetEntity;

/**
 * 开屏广告请求需要的数据
 */

public class OpenScreenAdvResponse implements Parcelable {


    /**
     * Ret : {"Code":0,"Msg":""}
     * Key :
     * Image : str
     */

    private RetEntity Ret;
    private String Key;
    private String Image;

    /**
     * Leaves all three fields null until their setters run.
     */
    public OpenScreenAdvResponse() {

    }

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    protected OpenScreenAdvResponse(Parcel in) {
        // RetEntity's class loader is passed so the nested object can be rebuilt. A null Ret
        // written by writeParcelable comes back as null.
        this.Ret = in.readParcelable(RetEntity.class.getClassLoader());
        this.Key = in.readString();
        this.Image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: Ret first, then Key, then Image.
        dest.writeParcelable(this.Ret, flags);
        dest.writeString(this.Key);
        dest.writeString(this.Image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpenScreenAdvResponse> CREATOR = new Creator<OpenScreenAdvResponse>() {
        @Override
        public OpenScreenAdvResponse createFromParcel(Parcel source) {
            return new OpenScreenAdvResponse(source);
        }

        @Override
        public OpenScreenAdvResponse[] newArray(int size) {
            return new OpenScreenAdvResponse[size];
        }
    };
}
