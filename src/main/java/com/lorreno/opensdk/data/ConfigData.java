/*
 * Holds the one shared record of a device network-configuration attempt, reached through
 * getInstance. Chained setters fill it, and toString renders it as a JSON-like object under a
 * fixed event name. Every caller gets the same instance, so resetConfigData has to run after each
 * record is stored; otherwise the next attempt starts with the previous values. Only getInstance
 * takes a lock; the setters and the reset do not. One attempt at a time must therefore fill, store
 * and reset it.
 */
package com.lorreno.opensdk.data;

/**
 * desc    : 设备配网信息封装类
 * 单例模式
 */

public class ConfigData {

    private String event = "deviceDistributeNetwork";
    private String did;//设备ID
    private String configMode;//配网方式 0-wifi，1-热点，2- 声波；3-声波近场
    private String code;//配网状态 0-失败，1-成功,3-超时(配网耗时超过60s)
    private String beginTime;//配网时间纳秒(10亿等于1秒)
    private String endTime;//配网完成经时纳米
    private String consume;//耗时
    private String mobileVersion;// 手机型号
    private String clientNetwork;//手机网络类型

    //双重检查锁单例模式
    private volatile static ConfigData configData;

    private ConfigData() {
        //私有化构造
    }

    //volatile可以保证安全发布
    public static ConfigData getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (configData == null) {
            synchronized (ConfigData.class) {
                if (configData == null) {
                    configData = new ConfigData();
                }
            }
        }
        return configData;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getClientNetwork() {
        return clientNetwork;
    }

    public String getCode() {
        return code;
    }

    public String getConfigMode() {
        return configMode;
    }

    public String getConsume() {
        return consume;
    }

    public String getDid() {
        return did;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    /**
     * 实例化对象必须是唯一的，所以在存储完数据后要进行此方法删除内存中的数据，保证下一轮是空数据
     */
    public ConfigData resetConfigData() {
        // Fields are reset to empty strings, not null, so after a reset toString prints "did":""
        // rather than "did":"null".
        setBeginTime("");
        setEndTime("");
        setConsume("");
        setConfigMode("");
        setCode("");
        setDid("");
        setMobileVersion("");
        setClientNetwork("");
        return this;
    }

    /**
     * Each setter returns this so updates chain, e.g.
     * getInstance().resetConfigData().setDid(id).setCode(code).
     */
    public ConfigData setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public ConfigData setClientNetwork(String clientNetwork) {
        this.clientNetwork = clientNetwork;
        return this;
    }

    public ConfigData setCode(String code) {
        this.code = code;
        return this;
    }

    public ConfigData setConfigMode(String configMode) {
        this.configMode = configMode;
        return this;
    }

    public ConfigData setConsume(String consume) {
        this.consume = consume;
        return this;
    }

    public ConfigData setDid(String did) {
        this.did = did;
        return this;
    }

    public ConfigData setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public ConfigData setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
        return this;
    }

    @Override
    public String toString() {
        // The event tag has no setter and is untouched by resetConfigData, so every rendering
        // carries the same event name.
        return "{\"event\":\"" + this.event + "\","
                + " \"did\":\"" + this.did + "\","
                + " \"configMode\":\"" + this.configMode + "\","
                + " \"code\":\"" + this.code + "\","
                + " \"beginTime\":\"" + this.beginTime + "\","
                + " \"endTime\":\"" + this.endTime + "\","
                + " \"consume\":\"" + this.consume + "\","
                + " \"mobileVersion\":\"" + this.mobileVersion + "\","
                + " \"clientNetwork\":\"" + this.clientNetwork + "\"}";
    }

}
