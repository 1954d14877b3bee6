/*
 * Wraps a list of OrderInfo records on DtoBase; the list stays null until setOrderInfos stores
 * one.
 */
package com.elnero.foodsecurity.bean;

import java.util.List;

public class OrderInfos extends DtoBase {
    private List<OrderInfo> OrderInfos;

    public List<OrderInfo> getOrderInfos() {
        return OrderInfos;
    }

    public void setOrderInfos(List<OrderInfo> orderInfos) {
        OrderInfos = orderInfos;
    }
}
