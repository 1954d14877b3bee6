/*
 * Wraps PayOnlineConfigure entries on DtoBase; the list is null until set.
 */
package com.elnero.foodsecurity.bean;

import java.util.List;

public class PayOnlineConfigures extends DtoBase {

    /**
     * Package-private, so classes in this package can reach it without the accessors.
     */
    List<PayOnlineConfigure> PayOnlineConfigures;

    public List<PayOnlineConfigure> getPayOnlineConfigures() {
        return PayOnlineConfigures;
    }

    public void setPayOnlineConfigures(List<PayOnlineConfigure> payOnlineConfigures) {
        PayOnlineConfigures = payOnlineConfigures;
    }
}
