/*
 * Parameters for a learning-platform registration, holding an account id, a phone number and a
 * student id, all as strings set by the constructor. It has no behaviour beyond getters and
 * setters, and it does not implement Serializable.
 */
package com.elnero.foodsecurity.advertise.bean;

/**
 * 报广学习平台的参数
 */

public class AdvRegisterTobg {

    //报广平台账号唯一编号  String false
    private String StoreID;
    //  手机号码 String false
    private String Phone;
    //    学生编号 String false
    private String StuID;

    /**
     * Phone is kept as text, so leading zeros or a plus sign pass through unchanged.
     */
    public AdvRegisterTobg(String storeID, String phone, String stuID) {
        StoreID = storeID;
        Phone = phone;
        StuID = stuID;
    }

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String storeID) {
        StoreID = storeID;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }
}
