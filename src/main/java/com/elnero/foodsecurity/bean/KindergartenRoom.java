package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A class of a kindergarten; the kindergarten defaults to an empty one so callers can chain.
 */
public class KindergartenRoom implements Serializable {
    private long Id;
    private String Name;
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

    public Kindergarten getKindergarten() {
        return Kindergarten;
    }

    public void setKindergarten(Kindergarten kindergarten) {
        Kindergarten = kindergarten;
    }
}
