/*
 * Counts how often each interface is called during one period, on a single shared instance.
 * setCalls either stores a new Call or raises the count of the stored Call with the same name, and
 * a map of seen names decides which. clean empties both collections and the times for the next
 * period. setCalls and clean share the instance lock. The time setters and getters do not take it.
 */
package com.lorreno.opensdk.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc    : 接口调用统计信息汇总的类，属于一段时间的调用次数统计
 * 单例模式
 */

public class InterfaceStatisticsData {

    private String event = "interfaceStatistics";
    private String beginTime;//统计开始时间
    private String endTime;//统计结束时间
    private List<Call> calls = new ArrayList<>();


    //双重检查锁单例模式
    private volatile static InterfaceStatisticsData interfaces;
    /**
     * Names seen so far, mapped to the count of the Call that first added them. Only the keys are
     * read, so the stored counts do not follow later addCount calls.
     */
    private Map<String, Integer> map = new HashMap<>();

    private InterfaceStatisticsData() {
        //私有化构造
    }

    //volatile可以保证安全发布
    public static InterfaceStatisticsData getInstance() {
        if (interfaces == null) {
            synchronized (InterfaceStatisticsData.class) {
                if (interfaces == null) {
                    interfaces = new InterfaceStatisticsData();
                }
            }
        }
        return interfaces;
    }

    /**
     * 实例化对象必须是唯一的，所以在存储完数据后要进行此方法删除内存中的数据，保证下一轮是空数据
     */
    public synchronized void clean() {
        // Times go back to null, so isValidity returns false until both are set again.
        setBeginTime(null);
        setEndTime(null);
        this.calls.clear();
        this.map.clear();

    }

    public String getBeginTime() {
        return beginTime;
    }

    /**
     * Returns the live list rather than a copy, so later setCalls or clean changes show through
     * it.
     */
    public List<Call> getCalls() {
        return calls;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isValidity() {
        // calls is created at construction and only cleared, never set to null, so in practice
        // this checks that both times are set.
        if (beginTime != null && endTime != null && calls != null) {
            return true;
        }
        return false;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * map如果已经存在就说明已经调用过这个接口，此时只对次数进行累加
     * 第一次进入的时候需要把接口的名字存放到集合中，和map只存入一次接口名
     *
     * @param call
     */
    public synchronized void setCalls(Call call) {
        // Synchronized with clean, so callers on the shared instance neither lose counts nor add
        // duplicates.
        if (this.calls.size() == 0) {
            // The first Call of a period is stored as given, keeping its own count, e.g. a new
            // Call("x") enters with count 1.
            map.put(call.getInterfaceName(), call.getCount());
            this.calls.add(call);
        } else {
            // A repeated name adds exactly one to the stored Call, whatever count the passed Call
            // carries. For example, setCalls(new Call("x")) twice leaves one entry with count 2.
            if (map.containsKey(call.getInterfaceName())) {
                String name = call.getInterfaceName();
                for (Call existing : this.calls) {
                    String existingName = existing.getInterfaceName();
                    // A null-safe match, because HashMap accepts a null name as a key and the list
                    // may then hold a Call with a null name.
                    if (name == null ? existingName == null : name.equals(existingName)) {
                        existing.addCount();
                        break;
                    }
                }
            } else {
                map.put(call.getInterfaceName(), call.getCount());
                this.calls.add(call);
            }
        }
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "{\"event\":\"" + this.event + "\","
                + " \"beginTime\":\"" + this.beginTime + "\","
                + " \"endTime\":\"" + this.endTime + "\","
                + " \"calls\":" + this.calls + "}";
    }
}
