package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A city that the service runs in, and the address of its server.
 */
public class ServiceAddress implements Serializable {
    private long Id;
    private String Name;
    /**
     * The server of this city as sent; Id and Name identify the city.
     */
    private String Address;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
