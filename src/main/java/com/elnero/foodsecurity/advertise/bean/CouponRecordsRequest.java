/*
 * Request holder for fetching coupon records, identified by telephone, area code and an int id.
 * All three are supplied through the constructor and match the sample in the field comment.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 抵价券记录的请求bean
 */

public class CouponRecordsRequest implements Serializable {


    /**
     * Telephone : str
     * AreaCode : str
     * KinderID : int
     */

    private String Telephone;
    private String AreaCode;
    /**
     * A primitive int, so it cannot be null, while Telephone and AreaCode can be.
     */
    private int KinderID;

    public CouponRecordsRequest(String telephone, String areaCode, int kinderID) {
        this.Telephone = telephone;
        this.AreaCode = areaCode;
        this.KinderID = kinderID;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String AreaCode) {
        this.AreaCode = AreaCode;
    }

    public int getKinderID() {
        return KinderID;
    }

    public void setKinderID(int KinderID) {
        this.KinderID = KinderID;
    }

}
