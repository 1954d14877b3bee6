/*
 * Pairs an interface name with how many times it was called, starting at 1 on construction.
 * InterfaceStatisticsData raises the count through addCount, and toString renders the pair as a
 * JSON-like object with the count quoted as a string.
 */
package com.lorreno.opensdk.data;

/**
 * desc    : 用于统计接口的调用汇总信息封装
 */

public class Call {

    private String interfaceName;//接口名
    private int count;//调用次数

    public Call(String interfaceName) {
        this.count = 1;
        this.interfaceName = interfaceName;
    }

    public void addCount() {
        this.count = this.count + 1;
    }

    public int getCount() {
        return count;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    @Override
    public String toString() {
        return "{\"interfaceName\":\"" + this.interfaceName + "\","
                + " \"count\":\"" + this.count + "\"}";
    }

}
