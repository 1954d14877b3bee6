/*
 * Holds one product's name, code, remark, price and three flags, and is Serializable for Java
 * serialization. Price, Promotion and FamilyPack have getters but no setters in this class, while
 * Enabled is the one flag with a setter.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A service period on sale: a plan, a family pack or a promotion.
 */
public class Product implements Serializable {
    private long Id;
    private String Name;
    private String Code;
    private String Remark;
    /**
     * A plain double with no currency or scale attached.
     */
    private double Price;
    private boolean Promotion;
    private boolean FamilyPack;
    private boolean Enabled;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public double getPrice() {
        return Price;
    }

    public boolean isPromotion() {
        return Promotion;
    }

    public boolean isFamilyPack() {
        return FamilyPack;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }
}
