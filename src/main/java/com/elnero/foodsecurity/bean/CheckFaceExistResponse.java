package com.elnero.foodsecurity.bean;

/**
 * The class that a collected face was registered for.
 */
public class CheckFaceExistResponse {
    private RetEntity Ret;
    /**
     * Stays 0 when the reply carries no class. Read Ret first.
     */
    private int ClassID;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }
}
