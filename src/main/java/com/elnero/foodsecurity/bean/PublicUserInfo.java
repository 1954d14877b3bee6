package com.elnero.foodsecurity.bean;

/**
 * The region lookup of a phone: Address is that region's server.
 */
public class PublicUserInfo {
    /**
     * The region's server address, kept as sent; nothing here checks it.
     */
    private String Address;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
