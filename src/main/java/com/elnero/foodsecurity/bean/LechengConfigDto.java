/*
 * Extends DtoBase with three configuration strings: a base URL, an app id and an app secret.
 */
package com.elnero.foodsecurity.bean;

public class LechengConfigDto extends DtoBase {
    /**
     * LcBaseUrl	:	string
     * LcappId	:	string
     * LcappSecret	:	string
     */

    public String LcBaseUrl;
    /**
     * These fields are public, so code can read or assign them directly as well as through the
     * accessors, and both reach the same value.
     */
    public String LcappId;
    public String LcappSecret;

    public String getLcBaseUrl() {
        return LcBaseUrl;
    }

    public void setLcBaseUrl(String lcBaseUrl) {
        LcBaseUrl = lcBaseUrl;
    }

    public String getLcappId() {
        return LcappId;
    }

    public void setLcappId(String lcappId) {
        LcappId = lcappId;
    }

    public String getLcappSecret() {
        return LcappSecret;
    }

    public void setLcappSecret(String lcappSecret) {
        LcappSecret = lcappSecret;
    }
}
