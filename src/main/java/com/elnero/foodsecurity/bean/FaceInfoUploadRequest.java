/*
 * Carries the fields of a face registration, person and kindergarten ids, role, name, type, area
 * code, photo, phone and class id, as a plain holder with a getter and setter each and no checks.
 */
package com.elnero.foodsecurity.bean;

/**
 * A face to register with the sign-in service, its photo as base64 text.
 */
public class FaceInfoUploadRequest {
    /**
     * The int fields are 0 until set.
     */
    private int id;
    private int kinderID;
    private int role;
    private String name;
    /**
     * Free text; no set of values is enforced here.
     */
    private String type;
    private String areaCode;
    /**
     * The whole image travels in this one string; base64 takes about four characters per three
     * bytes, so a 30000-byte image becomes 40000 characters.
     */
    private String photo;
    private String phone;
    private int classID;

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }
}
