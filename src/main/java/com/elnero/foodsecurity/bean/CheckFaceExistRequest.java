/*
 * Carries a person's id, kindergarten id, area code and role as a plain holder with a getter and
 * setter each and no checks on any value.
 */
package com.elnero.foodsecurity.bean;

/**
 * Asks the sign-in service whether a face is collected; role 0 is the child.
 */
public class CheckFaceExistRequest {
    /**
     * The int fields are 0 until set.
     */
    private int id;
    private int kinderID;
    private String areaCode;
    private int role;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKinderID() {
        return kinderID;
    }

    public void setKinderID(int kinderID) {
        this.kinderID = kinderID;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
