/*
 * Response holder for coupon records: a status object plus a ReturnTime list whose entries each
 * carry an order time and a use time as text. CouponRecordAdapter puts those two strings straight
 * into its rows, so the format they have here is exactly what gets displayed.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 抵价券记录的返回bean
 */

public class CouponRecordResponse implements Serializable {

    /**
     * Ret : {"Code":0,"Msg":"str"}
     * ReturnTime : [{"OrderTime":"str","UseTime":"str"}]
     */

    private RetEntity Ret;
    /**
     * Holds the record list itself, one CouponRecord per element; it is null until set.
     */
    private List<CouponRecord> ReturnTime;

    public CouponRecordResponse(RetEntity ret, List<CouponRecord> returnTime) {
        this.Ret = ret;
        this.ReturnTime = returnTime;
    }

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

    public List<CouponRecord> getReturnTime() {
        return ReturnTime;
    }

    public void setReturnTime(List<CouponRecord> ReturnTime) {
        this.ReturnTime = ReturnTime;
    }

    /**
     * Inner and non-static, so an instance needs an enclosing CouponRecordResponse. It declares no
     * constructor, so both times stay null until set.
     */
    public class CouponRecord implements Serializable {
        /**
         * OrderTime : str
         * UseTime : str
         */

        private String OrderTime;
        private String UseTime;

        public String getOrderTime() {
            return OrderTime;
        }

        public void setOrderTime(String OrderTime) {
            this.OrderTime = OrderTime;
        }

        public String getUseTime() {
            return UseTime;
        }

        public void setUseTime(String UseTime) {
            this.UseTime = UseTime;
        }
    }
}
