/*
 * Wraps a single Data string; this class does not parse anything inside it.
 */
package com.elnero.foodsecurity.advertise.bean;

import java.io.Serializable;

/**
 * 兑换、积分记录   的数据
 */

public class ExchangeLogDtoResponse implements Serializable {

    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
