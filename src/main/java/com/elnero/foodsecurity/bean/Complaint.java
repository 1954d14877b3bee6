/*
 * Holds a suggestion's title, type, time, content and sender on top of the Id, TotalCount and
 * ExternParameters that DtoBase adds.
 */
package com.elnero.foodsecurity.bean;

/**
 * A parent's suggestion: Type 1 is food safety, anything else a suggestion on the app.
 */
public class Complaint extends DtoBase {
    private String Title;
    private int Type;
    /**
     * Kept as text, not parsed into a date.
     */
    private String Time;
    private String Content;
    /**
     * The sender's details; null until set, as nothing in this class fills it.
     */
    private ParentInfo ParentInfo;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public ParentInfo getParentInfo() {
        return ParentInfo;
    }

    public void setParentInfo(ParentInfo parentInfo) {
        ParentInfo = parentInfo;
    }
}
