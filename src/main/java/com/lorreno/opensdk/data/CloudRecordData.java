/*
 * Mutable record of one cloud-recording playback, holding device, channel, record id, encryption
 * mode, status, timing and phone details as strings set one by one. toString turns them into a
 * flat JSON-like object under a fixed event name. Nothing is validated, and an unset field prints
 * as the text null inside quotes, e.g. "did":"null".
 */
package com.lorreno.opensdk.data;

/**
 * desc    : 云录像回放数据
 */

public class CloudRecordData {
    /**
     * Fixed event tag with no setter, so every instance reports the same event.
     */
    private String event = "cloudRecordPlay";
    private String did;//设备ID
    private String cid;//监控通道
    private String recordId;//录像ID
    private String encryptMode;//加密方式:0-未加密，1-私有
    private String code;//播放状态
    /**
     * Times and consume are free-form strings; nothing here checks that endTime follows beginTime
     * or that consume matches their gap.
     */
    private String beginTime;//播放开始时间
    private String endTime;//播放结束时间
    private String consume;//耗时
    private String mobileVersion;//手机型号
    private String clientNetworkType;//手机网络类型：4g,wifi,3g,2g,share

    public String getBeginTime() {
        return beginTime;
    }

    public String getCid() {
        return cid;
    }

    public String getClientNetworkType() {
        return clientNetworkType;
    }

    public String getCode() {
        return code;
    }

    public String getConsume() {
        return consume;
    }

    public String getDid() {
        return did;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * Setters return void, unlike the chained setters of ConfigData, so each value takes its own
     * statement.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClientNetworkType(String clientNetworkType) {
        this.clientNetworkType = clientNetworkType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        // Every value, including numeric codes, is wrapped in quotes and inserted verbatim, so a
        // code of 0 appears as "code":"0", a JSON string rather than a number.
        return "{\"event\":\"" + this.event + "\","
                + " \"did\":\"" + this.did + "\","
                + " \"cid\":\"" + this.cid + "\","
                + " \"recordId\":\"" + this.recordId + "\","
                + " \"encryptMode\":\"" + this.encryptMode + "\","
                + " \"code\":\"" + this.code + "\","
                + " \"beginTime\":\"" + this.beginTime + "\","
                + " \"endTime\":\"" + this.endTime + "\","
                + " \"consume\":\"" + this.consume + "\","
                + " \"mobileVersion\":\"" + this.mobileVersion + "\","
                + " \"clientNetworkType\":\"" + this.clientNetworkType + "\"}";
    }


}
