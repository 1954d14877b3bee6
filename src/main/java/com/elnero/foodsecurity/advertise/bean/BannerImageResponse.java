/*
 * Response holder for banner images: a status object plus an Info list of banner entries. Each
 * entry has a store id, a picture, a link and a Domin string. Neither class declares a
 * constructor, so every field stays null until a setter fills it.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;
import java.util.List;

public class BannerImageResponse implements Serializable {


    /**
     * Ret : {"Code":0,"Msg":""}
     * Info : [{"StoreID":5,"Pic":"str","URL":""}]
     */

    private RetEntity Ret;
    private List<BannerItem> Info;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

    public List<BannerItem> getInfo() {
        return Info;
    }

    public void setInfo(List<BannerItem> Info) {
        this.Info = Info;
    }

    /**
     * An inner, non-static class, so creating one directly needs an enclosing BannerImageResponse
     * instance.
     */
    public  class BannerItem implements Serializable {


        /**
         * StoreID : 5
         * Pic : str
         * URL :
         * Domin :
         */

        private String StoreID;
        private String Pic;
        private String URL;
        private String Domin;

        /**
         * Returns the id as text although the sample above shows the number 5, so callers must
         * compare it as a String.
         */
        public String getStoreID() {
            return StoreID;
        }

        public void setStoreID(String StoreID) {
            this.StoreID = StoreID;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getDomin() {
            return Domin;
        }

        public void setDomin(String Domin) {
            this.Domin = Domin;
        }
    }
}
