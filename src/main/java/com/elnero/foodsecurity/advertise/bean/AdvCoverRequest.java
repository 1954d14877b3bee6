/*
 * Request holder for the image cover layer, pairing an area code string with an int id; both are
 * set by the constructor.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 请求图片遮罩层
 */

public class AdvCoverRequest implements Serializable {


    /**
     * AreaCode : str
     * KinderID : int
     */

    private String AreaCode;
    /**
     * A primitive int, so unlike AreaCode it can never be null.
     */
    private int KinderID;

    public AdvCoverRequest(String areaCode, int kinderID) {
        this.AreaCode = areaCode;
        this.KinderID = kinderID;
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
