/*
 * Holds one replay window's lesson name and three times as plain strings, and lets them travel
 * between Android components through a Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order (CourseName, VideoStartTime, VideoEndTime, OpenEndTime),
 * since a Parcel carries no field names. CREATOR is the static field Android reads to rebuild the
 * object.
 */
package com.elnero.foodsecurity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A replay window of a class: the lesson, the recorded time span and until when it may be watched,
 * as "yyyy-MM-dd HH:mm:ss".
 */
public class VideoReplayInfoDto implements Parcelable {
    private String CourseName;
    private String VideoStartTime;
    private String VideoEndTime;
    private String OpenEndTime;

    /**
     * The empty constructor lets the object be built first and filled through the setters.
     */
    public VideoReplayInfoDto() {
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getVideoStartTime() {
        return VideoStartTime;
    }

    public void setVideoStartTime(String videoStartTime) {
        VideoStartTime = videoStartTime;
    }

    public String getVideoEndTime() {
        return VideoEndTime;
    }

    public void setVideoEndTime(String videoEndTime) {
        VideoEndTime = videoEndTime;
    }

    public String getOpenEndTime() {
        return OpenEndTime;
    }

    public void setOpenEndTime(String openEndTime) {
        OpenEndTime = openEndTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor; swapping two writes would
        // silently swap the two strings on the receiving side.
        dest.writeString(this.CourseName);
        dest.writeString(this.VideoStartTime);
        dest.writeString(this.VideoEndTime);
        dest.writeString(this.OpenEndTime);
    }

    protected VideoReplayInfoDto(Parcel in) {
        this.CourseName = in.readString();
        this.VideoStartTime = in.readString();
        this.VideoEndTime = in.readString();
        this.OpenEndTime = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; newArray only allocates.
     */
    public static final Creator<VideoReplayInfoDto> CREATOR = new Creator<VideoReplayInfoDto>() {
        @Override
        public VideoReplayInfoDto createFromParcel(Parcel source) {
            return new VideoReplayInfoDto(source);
        }

        @Override
        public VideoReplayInfoDto[] newArray(int size) {
            return new VideoReplayInfoDto[size];
        }
    };
}
