/*
 * Carries a points-submission request with the same phone, student, parent, user-type, kinder and
 * area fields as the exchange request, plus a string Key in place of a money amount. The single
 * constructor fills every field, and the setters overwrite fields one at a time without checks.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

public class ScoreSubmitRequest implements Serializable {

    private String Phone;
    private int StudentId;
    private String ParentName;
    private String StudentName;
    private String UserType;
    private int KinderId;
    private String AreaCode;
    private String Key;

    /**
     * The parameter order differs from ScoreExchangeRequest, which puts kinderId and areaCode
     * before the names. With two int slots and several String slots, a swapped argument list still
     * compiles, so argument lists must not be copied from one constructor to the other.
     */
    public ScoreSubmitRequest(String phone, int studentId, String parentName, String studentName, String userType, int kinderId, String areaCode, String key) {
        Phone = phone;
        StudentId = studentId;
        ParentName = parentName;
        StudentName = studentName;
        UserType = userType;
        KinderId = kinderId;
        AreaCode = areaCode;
        Key = key;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public int getKinderId() {
        return KinderId;
    }

    public void setKinderId(int kinderId) {
        KinderId = kinderId;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }
}
