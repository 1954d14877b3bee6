package com.elnero.foodsecurity.bean;

/**
 * The sign-in service's answer whether the child's face is collected.
 */
public class SignPhotoEntity {
    /**
     * Only Ret is sent; its ErrCode carries the answer.
     */
    private RetEntity Ret;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }
}
