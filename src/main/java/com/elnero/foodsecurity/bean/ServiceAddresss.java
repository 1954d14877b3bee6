package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * The cities that the service runs in.
 */
public class ServiceAddresss extends DtoBase {
    /**
     * Null when the reply carries no list of cities.
     */
    private List<ServiceAddress> ServiceAddresss;

    public List<ServiceAddress> getServiceAddresss() {
        return ServiceAddresss;
    }
}
