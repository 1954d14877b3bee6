/*
 * Carries the data for a points-exchange request: a phone number, student and kinder ids, an area
 * code, parent and student names, a user type and an integer Money amount. All values arrive
 * through the one constructor and can be changed later with plain setters. Nothing is checked, so
 * null strings and zero or negative ints pass through unchanged.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 积分兑换实体
 */

public class ScoreExchangeRequest implements Serializable {

    /**
     * Fields keep their capitalised names, and any serializer that maps by field name would use
     * these exact spellings as keys, so renaming one changes the serialized form.
     */
    private String Phone;
    private int StudentId;
    private int KinderId;
    private String AreaCode;
    private String ParentName;
    private String StudentName;
    private String UserType;
    private int Money;

    public ScoreExchangeRequest(String phone, int studentId, int kinderId, String areaCode, String parentName, String studentName, String userType, int money) {
        Phone = phone;
        StudentId = studentId;
        KinderId = kinderId;
        AreaCode = areaCode;
        ParentName = parentName;
        StudentName = studentName;
        UserType = userType;
        Money = money;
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

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }
}
