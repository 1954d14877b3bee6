/*
 * Carries a user points query keyed by area code, kinder id, student id and phone.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 用户积分查询实体
 */

public class UserScoreRequest implements Serializable {

    private String AreaCode;
    /**
     * The fields here are spelled KinderID and StudentID, with getKinderID and getStudentID,
     * unlike the KinderId and StudentId of the other requests. A name-based serializer would emit
     * these spellings as keys.
     */
    private int KinderID;
    private int StudentID;
    private String Phone;

    public UserScoreRequest(String areaCode, int kinderId, int studentId, String phone) {
        AreaCode = areaCode;
        KinderID = kinderId;
        StudentID = studentId;
        Phone = phone;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public int getKinderID() {
        return KinderID;
    }

    public void setKinderID(int kinderId) {
        KinderID = kinderId;
    }

    public int getStudentID() {
        return StudentID;
    }

    public void setStudentID(int studentId) {
        StudentID = studentId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
