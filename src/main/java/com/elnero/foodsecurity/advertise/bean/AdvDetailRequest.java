/*
 * Request holder for a detail lookup, keyed by an int id, an area code and a key string, matching
 * the sample in the field comment. All three are set through the constructor.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 园所宣传  详细信息的请求bean
 */

public class AdvDetailRequest implements Serializable {

    /**
     * KinderId : 27
     * AreaCode : 广东省
     * Key : 1
     */

    private int KinderId;
    private String AreaCode;
    /**
     * Key is a String even though the sample shows 1, so numeric keys must be passed as text.
     */
    private String Key;


    public AdvDetailRequest(int kinderId,String areaCode,String key){
        this.KinderId = kinderId;
        this.AreaCode = areaCode;
        this.Key = key;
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
