/*
 * Response holder for the cover layer: a status object plus a list of key/image pairs, in the
 * shape shown in the field comment. The outer class declares no constructor, so both fields stay
 * null until their setters fill them.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 图片遮罩层bean
 */

public class AdvCoverResponse implements Serializable {


    /**
     * Ret : {"Code":0,"Msg":"str"}
     * List : [{"Key":"str","Image":"str"}]
     */

    private RetEntity Ret;
    /**
     * getList returns null until setList is called, so code that iterates the result needs a null
     * check.
     */
    private List<CoverBean> List;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

    public List<CoverBean> getList() {
        return List;
    }

    public void setList(List<CoverBean> List) {
        this.List = List;
    }

    /**
     * Static and Serializable, so it can be built without an outer instance and is written along
     * with the response when that is serialised.
     */
    public static class CoverBean implements Serializable {
        /**
         * Key : str
         * Image : str
         */

        private String Key;
        private String Image;

        public CoverBean(String key, String image) {
            this.Key = key;
            this.Image = image;
        }

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }


    }
}
