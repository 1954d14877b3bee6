package com.elnero.foodsecurity.bean;

/**
 * The SMS service's answer; Desc is "提交成功" when the code has been sent.
 */
public class SanTong {
    /**
     * Compare Desc with the exact text in the class comment; any other value means the code was
     * not sent.
     */
    private String Desc;

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}
