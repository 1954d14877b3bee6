/*
 * Request for a pop-up ad link, built in one step from a phone string, two int ids and an area
 * code, with plain getters and setters afterwards. The two ids are primitive ints and so never
 * null, while Phone and AreaCode are stored as given, including null.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 请求弹窗广告链接
 */

public class PopAdvRequest implements Serializable {

    /**
     * Phone : str
     * StudentId : int
     * KinderId : int
     * AreaCode : str
     */

    private String Phone;
    private int StudentId;
    private int KinderId;
    private String AreaCode;

    /**
     * The two ints in the middle share a type, so passing them in the wrong order still compiles
     * and goes unnoticed.
     */
    public PopAdvRequest(String phone, int studentId, int kinderId, String areaCode) {
        this.Phone = phone;
        this.StudentId = studentId;
        this.KinderId = kinderId;
        this.AreaCode = areaCode;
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

}
