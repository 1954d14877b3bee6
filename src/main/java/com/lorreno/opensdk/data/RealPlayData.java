/*
 * Mutable record of one live-preview session. It holds device id, channel, encryption mode, stream
 * type, two boolean switches, a status code, timing and phone details. Values are set one by one,
 * and toString renders them as a flat JSON-like object under a fixed event name.
 */
package com.lorreno.opensdk.data;

/**
 * desc    : 实时预览数据
 */

public class RealPlayData {
    /**
     * Fixed event tag with no setter, so every instance reports the same event.
     */
    private String event = "realPlay";
    private String did;//设备ID
    /**
     * Channel and encryption mode are ints here, so unset they read 0 rather than null. An unset
     * encryptMode therefore looks the same as 0, which its comment gives as unencrypted.
     */
    private int cid;//监控通道
    private int encryptMode;//加密方式:0-未加密，1-私有
    private String streamType;//码流类型：0-主码流，1-辅码流
    /**
     * Booleans default to false, so a switch whose setter was never called is reported as off.
     */
    private boolean isOptimize;//直播优化，true-开启，false-关闭
    private boolean isPrivate;//音视频专有流量:true-开启，false-关闭
    private String code;//播放状态:0-正常播放；1-用户账号不存在;2-权限错误;3-参数错误,4-系统错误（包括不在线,由于状态信息同步存在延迟，所有报错为系统错误）,
    // 5-服务不可用,6-耗时过长,7-音视频服务连接失败,8-获取通道失败,9-状态异常
    private String beginTime;//播放开始时间
    private String endTime;//播放结束时间
    private String consume;//耗时
    private String mobileVersion;//手机型号
    private String clientNetworkType;//手机网络类型：4g,wifi,3g,2g,share

    public String getBeginTime() {
        return beginTime;
    }

    public int getCid() {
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

    public int getEncryptMode() {
        return encryptMode;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMobileVersion() {
        return mobileVersion;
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

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Setters return void, so each value takes its own statement.
     */
    public void setCid(int cid) {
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

    public void setEncryptMode(int encryptMode) {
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

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        // cid and encryptMode are quoted even though they are ints, e.g. channel 2 gives
        // "cid":"2", while the two booleans stay unquoted.
        return "{\"event\":\"" + this.event + "\","
                + " \"did\":\"" + this.did + "\","
                + " \"cid\":\"" + this.cid + "\","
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
