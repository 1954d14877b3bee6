/*
 * Holds the query as plain fields filled through setters, with getters only for Studentid and
 * Page, so a caller paging through records can read the page back and move it on. Studentid and
 * Kinderid are int here, while Student and Kindergarten carry long Ids, so a value must fit the
 * int range.
 */
package com.elnero.foodsecurity.bean;

/**
 * One page of the child's sign-in records asked of the sign-in service; Page counts from 0.
 */
public class StudentSignRecords {
    private int Studentid;
    private int Page;
    private int Pcount;
    private int Kinderid;
    private String Areacode;
    private String Startdate;
    private String Enddate;

    public int getStudentid() {
        return Studentid;
    }

    public void setStudentid(int studentid) {
        Studentid = studentid;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    public void setPcount(int pcount) {
        Pcount = pcount;
    }

    public void setKinderid(int kinderid) {
        Kinderid = kinderid;
    }

    public void setAreacode(String areacode) {
        Areacode = areacode;
    }

    public void setStartdate(String startdate) {
        Startdate = startdate;
    }

    public void setEnddate(String enddate) {
        Enddate = enddate;
    }
}
