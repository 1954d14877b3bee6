/*
 * Holds one notice's Id, Title, Content and Time, each with a getter and a setter; Time stays a
 * String, so any parsing or ordering by time is left to whoever reads it.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A notice that the service sends to the parents.
 */
public class Notice implements Serializable {
    /**
     * A long, like the Ids of the other Serializable beans here.
     */
    private long Id;
    private String Title;
    private String Content;
    private String Time;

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
}
