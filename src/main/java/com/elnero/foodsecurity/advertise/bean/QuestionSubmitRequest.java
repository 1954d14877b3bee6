/*
 * Submission payload for the data questionnaire, carrying a phone, two names, a user type, two int
 * ids, an area code and a key, all fixed through one eight-argument constructor. It has every
 * field of RechargeRequest plus Key. The two constructors take the fields in a different order, so
 * an argument list cannot be moved from one call to the other unchanged.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 资料问卷提交接口
 */

public class QuestionSubmitRequest implements Serializable {

    /**
     * Phone : str
     * StudentId : int
     * ParentName : str
     * StudentName : str
     * UserType : str
     * KinderId : int
     * AreaCode : str
     * Key : str
     */

    private String Phone;
    private int StudentId;
    private String ParentName;
    private String StudentName;
    /**
     * UserType is free text; nothing in this class limits its values.
     */
    private String UserType;
    private int KinderId;
    private String AreaCode;
    private String Key;

    /**
     * Six of the eight parameters are Strings, so a swapped pair such as parentName and
     * studentName compiles and only shows up in the data that is sent.
     */
    public QuestionSubmitRequest(String phone, int studentId, String parentName, String studentName, String userType, int kinderId, String areaCode, String key) {
        this.Phone = phone;
        this.StudentId = studentId;
        this.ParentName = parentName;
        this.StudentName = studentName;
        this.UserType = userType;
        this.KinderId = kinderId;
        this.AreaCode = areaCode;
        this.Key = key;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int StudentId) {
        this.StudentId = StudentId;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String ParentName) {
        this.ParentName = ParentName;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public int getKinderId() {
        return KinderId;
    }

    public void setKinderId(int KinderId) {
        this.KinderId = KinderId;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String AreaCode) {
        this.AreaCode = AreaCode;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }
}
