/*
 * Request for topic content, identified by an int id, an area code and a key string. These are the
 * same three fields as AdvDetailRequest, but in a separate type. All are set by the constructor,
 * and setters can change them afterwards.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 *  获取主题内容
 */

public class QuestionContentRequest implements Serializable {

    /**
     * KinderId : 28
     * AreaCode : 广东省
     * Key : str
     */

    private int KinderId;
    private String AreaCode;
    private String Key;

    public QuestionContentRequest(int kinderId,String areaCode,String key){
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
