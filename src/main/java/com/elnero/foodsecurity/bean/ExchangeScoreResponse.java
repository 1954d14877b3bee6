package com.elnero.foodsecurity.bean;

/**
 * The new end of the service period after points were exchanged.
 */
public class ExchangeScoreResponse {
    /**
     * Kept as the service's text. Nothing here parses it.
     */
    private String EndDate;

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
