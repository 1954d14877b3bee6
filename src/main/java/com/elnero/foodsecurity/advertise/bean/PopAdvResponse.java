/*
 * Response for the pop-up ad: a status object and a URL string, set together by the constructor
 * and changeable through setters.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;

/**
 * 请求弹窗广告链接返回的数据
 */

public class PopAdvResponse implements Serializable {

    /**
     * Ret : {"Code":0,"Msg":"str"}
     * URL :
     */

    private RetEntity Ret;
    /**
     * The sample leaves URL blank, so callers may receive an empty string rather than a link.
     */
    private String URL;

    public PopAdvResponse(RetEntity ret, String url) {
        this.Ret = ret;
        this.URL = url;
    }

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

}
