package com.elnero.foodsecurity.bean;

/**
 * The collected face as base64 text in Photo.
 */
public class GetFaceResponse {
    private RetEntity Ret;
    /**
     * Base64 text that must be decoded to bytes before it can be shown as an image.
     */
    private String Photo;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }
}
