package com.elnero.foodsecurity.bean;

/**
 * The sign-in service's answer to a face registration.
 */
public class FaceInfoUploadResponse {
    /**
     * Only Ret comes back. Check it before treating the face as registered.
     */
    private RetEntity Ret;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }
}
