/*
 * Holds a child's Id, Name, Gender and Birthday, each with a getter and a setter; Birthday stays
 * text as received, and Gender is a boolean, so only two values fit.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A child, with its own long Id as the server sends it.
 */
public class Student implements Serializable {
    /**
     * A long here, while the sign-in records and queries carry the child's id as an int.
     */
    private long Id;
    private String Name;
    private boolean Gender;
    private String Birthday;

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

    public boolean isGender() {
        return Gender;
    }

    public void setGender(boolean gender) {
        Gender = gender;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }
}
