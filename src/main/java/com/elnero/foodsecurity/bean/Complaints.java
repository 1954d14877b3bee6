package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * One page of a parent's suggestions.
 */
public class Complaints extends DtoBase {
    /**
     * Holds only this page's suggestions. There is no setter.
     */
    private List<Complaint> Complaints;

    public List<Complaint> getComplaints() {
        return Complaints;
    }
}
