/*
 * Wraps one reply page: the result status in Ret, a count in Number and the list of records. Only
 * DataEntity is Parcelable, so single records can be passed between Android components while the
 * page wrapper itself cannot. DataEntity has getters only and no public constructor in this class,
 * so the Parcel constructor is its one shown way in.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of sign-in records; Number is how many the page holds.
 */
public class StudentSignRecordDtos {
    private RetEntity Ret;
    private int Number;
    private List<DataEntity> Data;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> data) {
        Data = data;
    }

    /**
     * One sign-in: when, whose, and the path of its photo on the sign-in service.
     */
    public static class DataEntity implements Parcelable {
        private int Studentid;
        private String SignTime;
        private String SignImagePath;

        public int getStudentid() {
            return Studentid;
        }

        public String getSignTime() {
            return SignTime;
        }

        public String getSignImagePath() {
            return SignImagePath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order Studentid, SignTime, SignImagePath must match the reads in the
            // Parcel constructor below; a Parcel has no field names, so swapping two lines would
            // swap the values on the other side.
            dest.writeInt(this.Studentid);
            dest.writeString(this.SignTime);
            dest.writeString(this.SignImagePath);
        }

        protected DataEntity(Parcel in) {
            this.Studentid = in.readInt();
            this.SignTime = in.readString();
            this.SignImagePath = in.readString();
        }

        /**
         * Android reads this static CREATOR field to rebuild a record from a Parcel; newArray only
         * allocates.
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
