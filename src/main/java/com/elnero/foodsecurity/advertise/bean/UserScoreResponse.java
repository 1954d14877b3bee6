/*
 * Returns the result of a user points query: a RetEntity, an integer Point value and a DueTime
 * held as a plain string. All three are set through one constructor or through the setters.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;

public class UserScoreResponse implements Serializable {

    private RetEntity Ret;
    private int Point;
    /**
     * DueTime is never parsed here, so its format is whatever string is supplied.
     */
    private String DueTime;

    public UserScoreResponse(RetEntity ret, int point, String dueTime) {
        Ret = ret;
        Point = point;
        DueTime = dueTime;
    }

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        Point = point;
    }

    public String getDueTime() {
        return DueTime;
    }

    public void setDueTime(String dueTime) {
        DueTime = dueTime;
    }
}
