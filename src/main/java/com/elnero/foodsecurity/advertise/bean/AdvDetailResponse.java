/*
 * Response holder for detail data: a status object and a list of key/image entries. A constructor
 * takes both, and setters can replace either. The outer class and its nested entry type are both
 * Serializable, so a filled response can be written whole with standard Java serialisation,
 * provided Ret can be serialised too.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 园所宣传  详细信息的返回bean
 */

public class AdvDetailResponse implements Serializable {

    /**
     * Ret : {"Code":0,"Msg":"字符串"}
     * List : [{"Key":"str","Image":"str"}]
     */

    private RetEntity Ret;
    private List<AdvDetail> List;

    /**
     * Stores the given list reference directly, so later changes to that list show through
     * getList.
     */
    public AdvDetailResponse(RetEntity ret, List<AdvDetail> list) {
        this.Ret = ret;
        this.List = list;
    }

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

    public List<AdvDetail> getList() {
        return List;
    }

    public void setList(List<AdvDetail> List) {
        this.List = List;
    }

    /**
     * Serializable like the enclosing response, so a non-empty List serialises.
     */
    public static class AdvDetail implements Serializable {
        /**
         * Key : str
         * Image : str
         */

        private String Key;
        private String Image;

        public AdvDetail(String key,String image){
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
