/*
 * Holds the end date as text, a numeric Status, a trial flag and the owning ParentUser.
 */
package com.elnero.foodsecurity.bean;

/**
 * A parent's service period: Status 2 is expired; Probation is a trial period.
 */
public class ValidPeriod {
    private String EndDate;
    private int Status;
    private boolean Probation;
    private ParentUser ParentUser;

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Probation has a getter only, so it keeps whatever value the object was filled with.
     */
    public boolean isProbation() {
        return Probation;
    }

    public ParentUser getParentUser() {
        return ParentUser;
    }

    public void setParentUser(ParentUser parentUser) {
        ParentUser = parentUser;
    }
}
