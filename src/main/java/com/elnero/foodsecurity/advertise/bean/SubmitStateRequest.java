/*
 * Carries a query for submission state, identified by phone, student id, kinder id, area code and
 * a string Key.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
* 查询提交状态实体
* */

public class SubmitStateRequest implements Serializable {

    private String Phone;
    private int StudentId;
    private int KinderId;
    private String AreaCode;
    private String Key;

    /**
     * Takes a subset of ScoreSubmitRequest's fields without the names or user type, with Key last
     * as in that request. No value is checked for null or range.
     */
    public SubmitStateRequest(String phone, int studentId, int kinderId, String areaCode, String key) {
        Phone = phone;
        StudentId = studentId;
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
