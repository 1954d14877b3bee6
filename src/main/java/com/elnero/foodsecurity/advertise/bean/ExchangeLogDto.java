/*
 * One exchange-log entry: a record id, a parent user id, a phone, a time string and a boolean
 * outcome. The empty constructor leaves the ints at 0, the strings null and Result false. The full
 * constructor sets all five fields.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 兑换记录
 */

public class ExchangeLogDto implements Serializable {

    private int Id;
    private int ParentUserId;
    private String UserPhone;
    private String Time;
    /**
     * A primitive boolean, so an entry that was never set reads false and looks the same as one
     * explicitly set to false.
     */
    private boolean Result;

    public ExchangeLogDto() {
    }

    public ExchangeLogDto(int id, int parentUserId, String userPhone, String time, boolean result) {
        Id = id;
        ParentUserId = parentUserId;
        UserPhone = userPhone;
        Time = time;
        Result = result;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getParentUserId() {
        return ParentUserId;
    }

    public void setParentUserId(int parentUserId) {
        ParentUserId = parentUserId;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }
}
