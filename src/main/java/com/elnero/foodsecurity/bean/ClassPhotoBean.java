package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * A class's photos between two times, as the image service lists them.
 */
public class ClassPhotoBean {
    private RetEntity Ret;
    /**
     * There is no setter. The list is filled only when the reply is read.
     */
    private List<FlistEntity> Flist;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    public List<FlistEntity> getFlist() {
        return Flist;
    }

    /**
     * A photo: its file name and when it was taken and uploaded.
     */
    public static class FlistEntity {
        private String Name;
        /**
         * The times stay as the service's text. Nothing here parses them.
         */
        private String CreateTime;
        private String ImageTime;

        public String getName() {
            return Name;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getImageTime() {
            return ImageTime;
        }
    }
}
