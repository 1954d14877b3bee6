/*
 * Parameters for registering a user with an outside party: user id, name, birthday and signature,
 * all strings. They are fixed by the constructor and can be edited through setters. Unlike most
 * request beans in this package, it does not implement Serializable.
 */
package com.elnero.foodsecurity.advertise.bean;

/**
 * 码点通新增到第三方需要的参数bean
 */

public class AdvRegisterToThreeRequest {

    //碼點通标識 String false
    private String UserID;
    //  姓名  String false
    private String Name;
    //   生日  String false
    private String BirthDay;
    //  签名 String false
    private String Sign;

    /**
     * No argument is checked, so nulls are stored as given, and BirthDay is a plain String with no
     * date format enforced.
     */
    public AdvRegisterToThreeRequest(String userID, String name, String birthDay, String sign) {
        UserID = userID;
        Name = name;
        BirthDay = birthDay;
        Sign = sign;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }
}
