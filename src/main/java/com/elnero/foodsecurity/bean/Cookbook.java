/*
 * Holds a day number and five meal texts, with AddBreakfast and AddLunch beside the main meals,
 * all read through getters only.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * One day of a kindergarten's weekly cookbook; WeekInfo 1 is Monday.
 */
public class Cookbook implements Serializable {
    /**
     * Kept as given, with no check that it lies between 1 and 7.
     */
    private int WeekInfo;
    private String Breakfast;
    private String AddBreakfast;
    private String Lunch;
    private String AddLunch;
    private String Dinner;

    public int getWeekInfo() {
        return WeekInfo;
    }

    public String getBreakfast() {
        return Breakfast;
    }

    public String getAddBreakfast() {
        return AddBreakfast;
    }

    public String getLunch() {
        return Lunch;
    }

    public String getAddLunch() {
        return AddLunch;
    }

    public String getDinner() {
        return Dinner;
    }
}
