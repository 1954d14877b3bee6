/*
 * Models the reply to a day's photo query: a RetEntity result, a Number count and a list of
 * DataEntity photos, each with an id, remark, upload time, teacher nick, image path and image
 * type. Both levels are Parcelable. The outer object writes Ret as a nested parcelable, then
 * Number, then the list, and its Parcel constructor reads them back in that order using
 * RetEntity's class loader and DataEntity.CREATOR.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhotoDayResponse implements Parcelable{

    private RetEntity Ret;
    /**
     * Number is kept apart from Data; nothing here makes it equal Data.size().
     */
    private int Number;
    private List<DataEntity> Data;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records Ret's class name before its contents, so reading it back needs a
        // class loader that can find RetEntity. A null Ret is written as a null marker and reads
        // back as null.
        dest.writeParcelable(this.Ret, flags);
        dest.writeInt(this.Number);
        // writeTypedList writes the size and then each element through DataEntity.writeToParcel. A
        // null list is written as size -1, and createTypedArrayList turns that back into null
        // rather than an empty list.
        dest.writeTypedList(Data);
    }

    public PhotoDayResponse() {
    }

    protected PhotoDayResponse(Parcel in) {
        this.Ret = in.readParcelable(RetEntity.class.getClassLoader());
        this.Number = in.readInt();
        this.Data=in.createTypedArrayList(DataEntity.CREATOR);
    }

    public static final Parcelable.Creator<PhotoDayResponse> CREATOR = new Parcelable.Creator<PhotoDayResponse>() {
        @Override
        public PhotoDayResponse createFromParcel(Parcel source) {
            return new PhotoDayResponse(source);
        }

        @Override
        public PhotoDayResponse[] newArray(int size) {
            return new PhotoDayResponse[size];
        }
    };

    /**
     * One photo entry, parcelled on its own so the outer list can be written element by element.
     */
    public static class DataEntity implements Parcelable {

        private int ID;
        private String Remark;
        private String UploadTime;
        private String TeacherNick;
        private String ImagePath;
        private String ImageType;

        public String getImageType() {
            return ImageType;
        }

        public void setImageType(String ImageType) {
            this.ImageType = ImageType;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getUploadTime() {
            return UploadTime;
        }

        public void setUploadTime(String UploadTime) {
            this.UploadTime = UploadTime;
        }

        public String getTeacherNick() {
            return TeacherNick;
        }

        public void setTeacherNick(String TeacherNick) {
            this.TeacherNick = TeacherNick;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String ImagePath) {
            this.ImagePath = ImagePath;
        }
        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as int ID then five strings; the constructor below reads them in the same
            // order.
            dest.writeInt(this.ID);
            dest.writeString(this.Remark);
            dest.writeString(this.UploadTime);
            dest.writeString(this.TeacherNick);
            dest.writeString(this.ImagePath);
            dest.writeString(this.ImageType);
        }

        protected DataEntity(Parcel in) {
            this.ID = in.readInt();
            this.Remark = in.readString();
            this.UploadTime = in.readString();
            this.TeacherNick = in.readString();
            this.ImagePath = in.readString();
            this.ImageType = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild each element of Data.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
