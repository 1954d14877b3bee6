package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * One day of a kindergarten's weekly cookbook; WeekInfo 1 is Monday.
 */
public class Cookbook implements Serializable {
    private int WeekInfo;
    private String Breakfast;
    private String AddBreakfast;
    private String Lunch;
    private String AddLunch;
    private String Dinner;

    public int getWeekInfo() {
        return WeekInfo;
    }

    public void setWeekInfo(int weekInfo) {
        WeekInfo = weekInfo;
    }

    public String getBreakfast() {
        return Breakfast;
    }

    public void setBreakfast(String breakfast) {
        Breakfast = breakfast;
    }

    public String getAddBreakfast() {
        return AddBreakfast;
    }

    public void setAddBreakfast(String addBreakfast) {
        AddBreakfast = addBreakfast;
    }

    public String getLunch() {
        return Lunch;
    }

    public void setLunch(String lunch) {
        Lunch = lunch;
    }

    public String getAddLunch() {
        return AddLunch;
    }

    public void setAddLunch(String addLunch) {
        AddLunch = addLunch;
    }

    public String getDinner() {
        return Dinner;
    }

    public void setDinner(String dinner) {
        Dinner = dinner;
    }
}
