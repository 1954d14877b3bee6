/*
 * Serializable bean for one notice: an Id, a title, content, a time string and the Kindergarten it
 * belongs to.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

public class KindergartenNotice implements Serializable {
    private long Id;
    private String Title;
    private String Content;
    private String Time;
    /**
     * Starts as a fresh Kindergarten, so getKindergarten returns a non-null value unless null is
     * set. Serializing a notice also writes this object, so its class must be serializable too.
     */
    private Kindergarten Kindergarten = new Kindergarten();

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public Kindergarten getKindergarten() {
        return Kindergarten;
    }

    public void setKindergarten(Kindergarten kindergarten) {
        Kindergarten = kindergarten;
    }
}
