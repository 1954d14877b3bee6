/*
 * Bean holding a single Message string, null until setMessage is called.
 */
package com.elnero.foodsecurity.bean;

public class InvokeYs7 {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
