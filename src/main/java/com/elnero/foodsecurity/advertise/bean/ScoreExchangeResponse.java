/*
 * Holds only the RetEntity returned for a points exchange, with a plain getter and setter.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;

public class ScoreExchangeResponse implements Serializable {

    private RetEntity Ret;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }
}
