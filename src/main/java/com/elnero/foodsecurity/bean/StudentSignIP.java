package com.elnero.foodsecurity.bean;

/**
 * The sign-in service's address for a kindergarten that has sign-in.
 */
public class StudentSignIP {
    private RetEntity Ret;
    private String Ip;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    /**
     * Ip has no setter; it comes only from the reply.
     */
    public String getIp() {
        return Ip;
    }
}
