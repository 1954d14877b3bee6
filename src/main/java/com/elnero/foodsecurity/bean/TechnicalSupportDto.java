/*
 * Holds two text contact fields; Phone has a getter and setter, Email a getter only.
 */
package com.elnero.foodsecurity.bean;

/**
 * The technical support's phone and e-mail.
 */
public class TechnicalSupportDto {
    private String Phone;
    private String Email;

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }
}
