package com.elnero.foodsecurity.bean;

/**
 * Raw holder with public fields that are read and written directly, with no accessors.
 */
public class ParentInfoSource {

    public String Data;
    public String ResponseInstance;

}
