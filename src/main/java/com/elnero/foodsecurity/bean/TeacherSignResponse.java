package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * The days of a month that have class photos.
 */
public class TeacherSignResponse {
    private RetEntity Ret;
    /**
     * Null when the reply holds no days.
     */
    private List<DataEntity> Data;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> data) {
        Data = data;
    }

    /**
     * A day with photos, as "yyyy-MM-dd".
     */
    public static class DataEntity {
        /**
         * Date stays as "yyyy-MM-dd" text; nothing here parses it.
         */
        private String Date;

        public String getDate() {
            return Date;
        }
    }
}
