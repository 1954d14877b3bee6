/*
 * Carries only the status object returned for a recharge-period request; Ret is null until setRet
 * is called.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;

/**
 *充值期限的返回参数
 */

public class RechargeResponse implements Serializable {


    /**
     * Ret : {"Code":0,"Msg":"str"}
     */

    private RetEntity Ret;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }
}
