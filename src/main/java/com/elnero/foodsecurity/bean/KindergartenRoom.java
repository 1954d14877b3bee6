/*
 * Holds a class's Id, Name and NickName and the kindergarten it belongs to, each field with a
 * getter and a setter.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A class of a kindergarten; the kindergarten defaults to an empty one so callers can chain.
 */
public class KindergartenRoom implements Serializable {
    private long Id;
    private String Name;
    private String NickName;
    /**
     * Because Kindergarten also starts with an empty Syj, getKindergarten().getSyj().getCode()
     * returns null rather than throwing, until setKindergarten(null) or setSyj(null) is called.
     */
    private Kindergarten Kindergarten = new Kindergarten();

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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public Kindergarten getKindergarten() {
        return Kindergarten;
    }

    public void setKindergarten(Kindergarten kindergarten) {
        Kindergarten = kindergarten;
    }
}
