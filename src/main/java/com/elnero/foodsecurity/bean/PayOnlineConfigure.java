/*
 * Stores one online-payment configuration: an int pay type, a long id, partner and seller strings,
 * two RSA key strings, and a notify URL. It only holds these values, with no signing, parsing or
 * checking. It implements Serializable so a whole instance can be put in an Intent or Bundle.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

public class PayOnlineConfigure implements Serializable {

        private int PayType;
        private long ID;
        private String Partner;
        private String Seller;
        private String RsaPrivate;
        private String RsaPublic;
        private String NotifyUrl;


    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    /**
     * The id accessors are named getID and setID, and the JavaBeans naming rule keeps a name whose
     * first two letters are capitals as is, so bean tools see this property as ID.
     */
    public long getID() {
            return ID;
        }

        public void setID(long ID) {
            this.ID = ID;
        }

        public String getPartner() {
            return Partner;
        }

        public void setPartner(String partner) {
            Partner = partner;
        }

        public String getSeller() {
            return Seller;
        }

        public void setSeller(String seller) {
            Seller = seller;
        }

        public String getRsaPrivate() {
            return RsaPrivate;
        }

        public void setRsaPrivate(String rsaPrivate) {
            RsaPrivate = rsaPrivate;
        }

        public String getRsaPublic() {
            return RsaPublic;
        }

        public void setRsaPublic(String rsaPublic) {
            RsaPublic = rsaPublic;
        }

        public String getNotifyUrl() {
            return NotifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            NotifyUrl = notifyUrl;
        }

}
