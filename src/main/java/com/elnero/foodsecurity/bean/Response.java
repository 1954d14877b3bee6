package com.elnero.foodsecurity.bean;

/**
 * The WCF services' reply envelope: Data and ResponseInstance are both JSON text, parsed again by
 * the caller.
 */
public class Response {

    /**
     * Reachable both directly and through the getters. Both hold raw JSON text, so each needs its
     * own parse.
     */
    public String Data;
    public String ResponseInstance;

    public String getData() {
        return Data;
    }

    public String getResponseInstance() {
        return ResponseInstance;
    }
}
