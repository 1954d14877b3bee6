/*
 * Mutable record of one device-recording playback. It holds ids, record and stream type,
 * encryption mode, two boolean switches, a status code, timing and phone details. Each value is
 * set through its own setter, and toString renders them as a flat JSON-like object under a fixed
 * event name. Compared with the cloud-recording record, it adds record type, stream type and the
 * two switches.
 */
package com.lorreno.opensdk.data;

/**
 * desc    : 设备录像回放信息封装
 */

public class DeviceRecordData {
    /**
     * Fixed event tag with no setter, so every instance reports the same event.
     */
    private String event = "deviceRecordPlay";
    private String did;//设备ID
    private String cid;//监控通道
    private String recordId;//录像ID
    private String recordType;//录像类型:0-录像，1-截图
    /**
     * Record and stream types are strings carrying codes such as "0" or "1", so they print quoted
     * like the other text fields.
     */
    private String streamType;//码流类型：0-主码流，1-辅码流
    private String encryptMode;//加密方式:0-未加密，1-私有加密
    /**
     * Booleans default to false, so if setOptimize or setPrivate was never called, that switch is
     * reported as false rather than missing.
     */
    private boolean isOptimize;//直播优化，true-开启，false-关闭
    private boolean isPrivate;//音视频专有流量:true-开启，false-关闭
    private String code;//播放状态:0-正常播放；1-用户账号不存在;2-权限错误;3-参数错误,4-系统错误,5-服务不可用,6-设备不在线,7-设备连接失败,8-设备无流量,9-设备流量不足,10-播放失败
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

    public String getRecordType() {
        return recordType;
    }

    public String getStreamType() {
        return streamType;
    }

    public boolean isOptimize() {
        return isOptimize;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Setters return void, so unlike ConfigData these calls cannot be chained.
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

    public void setOptimize(boolean optimize) {
        isOptimize = optimize;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        // The two booleans are written without quotes as JSON literals, while every other value,
        // numeric codes included, is quoted. For example, optimization on and code 6 render as
        // "isOptimize":true and "code":"6".
        return "{\"event\":\"" + this.event + "\","
                + " \"did\":\"" + this.did + "\","
                + " \"cid\":\"" + this.cid + "\","
                + " \"recordId\":\"" + this.recordId + "\","
                + " \"recordType\":\"" + this.recordType + "\","
                + " \"streamType\":\"" + this.streamType + "\","
                + " \"encryptMode\":\"" + this.encryptMode + "\","
                + " \"isOptimize\":" + isOptimize + ","
                + " \"isPrivate\":" + isPrivate + ","
                + " \"code\":\"" + this.code + "\","
                + " \"beginTime\":\"" + this.beginTime + "\","
                + " \"endTime\":\"" + this.endTime + "\","
                + " \"consume\":\"" + this.consume + "\","
                + " \"mobileVersion\":\"" + this.mobileVersion + "\","
                + " \"clientNetworkType\":\"" + this.clientNetworkType + "\"}";
    }
}
