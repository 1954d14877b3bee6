/*
 * Parameters for a recharge-period request: a phone, two int ids, an area code, a parent name, a
 * student name and a user type, all set by one seven-argument constructor. It holds no logic. Its
 * fields are those of QuestionSubmitRequest without Key, but the constructor lists them in a
 * different order.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 *  请求充值期限的参数
 */

public class RechargeRequest implements Serializable {


    /**
     * Phone : str
     * StudentId : int
     * KinderId : int
     * AreaCode : str
     * ParentName : str
     * StudentName : str
     * UserType : str
     */

    private String Phone;
    /**
     * Primitive ints, so these can never be null; a caller without an id still has to pass some
     * int, such as 0.
     */
    private int StudentId;
    private int KinderId;
    private String AreaCode;
    private String ParentName;
    private String StudentName;
    private String UserType;

    /**
     * The ids come second and third here, right after phone. Two adjacent ints followed by four
     * Strings mean a swapped pair within either group still compiles.
     */
    public RechargeRequest(String phone, int studentId, int kinderId, String areaCode, String parentName, String studentName, String userType) {
        this.Phone = phone;
        this.StudentId = studentId;
        this.KinderId = kinderId;
        this.AreaCode = areaCode;
        this.ParentName = parentName;
        this.StudentName = studentName;
        this.UserType = userType;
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

}
