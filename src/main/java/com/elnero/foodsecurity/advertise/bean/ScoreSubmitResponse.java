/*
 * Holds a submission result: a PointAdded flag, which stays false until it is set, and the
 * RetEntity status, each with a plain accessor.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;

public class ScoreSubmitResponse implements Serializable {

    private boolean PointAdded;
    private RetEntity Ret;

    public boolean isPointAdded() {
        return PointAdded;
    }

    public void setPointAdded(boolean pointAdded) {
        PointAdded = pointAdded;
    }

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }
}
