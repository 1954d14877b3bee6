package com.elnero.foodsecurity.utils;

import com.google.gson.Gson;

/**
 * Writes a request bean as the JSON body that the sign-in and advert services read, its field
 * names as they are.
 */
public class ObjectHelper {

    public String objectToJsonString(Object object) {
        // Gson leaves null fields out of the JSON by default.
        return new Gson().toJson(object);
    }
}
