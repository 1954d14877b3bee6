/*
 * Holds one order as plain data: the ids of the order and home user, an effect flag, the linked
 * parent account and product, an order number, a time string, a payment order string, pay status,
 * status and payment type codes, and the total amount. Every accessor just reads or writes its
 * field with no checks. Implementing Serializable lets an instance travel in an Intent or Bundle,
 * which works only if the ParentUser and Product it holds are serializable too; otherwise writing
 * fails with NotSerializableException.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    /**
     * Field names begin with a capital letter, and default Java serialization records fields by
     * name, so renaming one means a previously written stream no longer restores it.
     */
    private long HomeUserId;
    private boolean Effect;
    private ParentUser ParentUser;
    private Product Product;
    private String Number;
    private String Time;
    private String PaymentOrder;
    private int PayStatus;
    private int Status;
    private int PaymentType;
    private double Total;
    private long Id;


    public long getHomeUserId() {
        return HomeUserId;
    }

    public void setHomeUserId(long homeUserId) {
        HomeUserId = homeUserId;
    }

    public boolean isEffect() {
        return Effect;
    }

    public void setEffect(boolean effect) {
        Effect = effect;
    }

    public ParentUser getParentUser() {
        return ParentUser;
    }

    public void setParentUser(ParentUser parentUser) {
        ParentUser = parentUser;
    }

    public Product getProduct() {
        return Product;
    }

    public void setProduct(Product product) {
        Product = product;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getPaymentOrder() {
        return PaymentOrder;
    }

    public void setPaymentOrder(String paymentOrder) {
        PaymentOrder = paymentOrder;
    }

    public int getPayStatus() {
        return PayStatus;
    }

    public void setPayStatus(int payStatus) {
        PayStatus = payStatus;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }
}
