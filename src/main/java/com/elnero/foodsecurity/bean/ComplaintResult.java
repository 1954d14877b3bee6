/*
 * Holds a reply's text and reply time; only the text has a setter, so ReplyTime cannot be set from
 * code through this class.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A reply to a suggestion.
 */
public class ComplaintResult implements Serializable {
    private String Content;
    private String ReplyTime;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getReplyTime() {
        return ReplyTime;
    }
}
