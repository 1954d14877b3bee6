package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * One key/value pair that a request carries beside its entity.
 */
public class ExternParameter implements Serializable {
    /**
     * Both key and value are text, so numbers must be turned into strings before being added.
     */
    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
