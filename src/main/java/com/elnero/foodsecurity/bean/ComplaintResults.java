package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * One page of the replies to a suggestion.
 */
public class ComplaintResults extends DtoBase {
    /**
     * Holds only this page's replies. There is no setter.
     */
    private List<ComplaintResult> ComplaintResults;

    public List<ComplaintResult> getComplaintResults() {
        return ComplaintResults;
    }
}
