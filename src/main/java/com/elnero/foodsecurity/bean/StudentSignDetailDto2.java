package com.elnero.foodsecurity.bean;

/**
 * A stored photo as base64 text in Fullview.
 */
public class StudentSignDetailDto2 {
    private RetEntity Ret;
    private String Fullview;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    /**
     * Base64 text, so the image is about three quarters of its length: 4000 characters give 3000
     * bytes.
     */
    public String getFullview() {
        return Fullview;
    }
}
