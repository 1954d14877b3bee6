/*
 * Carries the six values for a score-on-check-in request, set once through the constructor and
 * readable or replaceable through plain getters and setters. It holds no logic: Sign is stored
 * exactly as passed, and nothing here computes or checks it against the other fields.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 码点通的打卡获取积分需要用到的请求bean
 */

public class AddScoreRequest implements Serializable {
    private String UserID;
    private String Time;
    private String Name;
    private String Advert;
    private String StoreID;
    private String Sign;


    /**
     * There is no no-argument constructor, so every field is supplied at creation, and any of them
     * may be null.
     */
    public AddScoreRequest(String userID, String time, String name, String advert, String storeID, String sign) {
        UserID = userID;
        Time = time;
        Name = name;
        Advert = advert;
        StoreID = storeID;
        Sign = sign;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAdvert() {
        return Advert;
    }

    public void setAdvert(String advert) {
        Advert = advert;
    }

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String storeID) {
        StoreID = storeID;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }
}
