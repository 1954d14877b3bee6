package com.elnero.foodsecurity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields that every WCF entity and list reply carries. ExternParameters starts empty, never null,
 * so a new entity can take parameters at once.
 */
public class DtoBase implements Serializable {
    private int Id;
    private int TotalCount;
    private List<ExternParameter> ExternParameters = new ArrayList<>();

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Returns the live list, so adding to it changes this entity's parameters.
     */
    public List<ExternParameter> getExternParameters() {
        return ExternParameters;
    }

    /**
     * Passing null here ends the never-null rule that callers of getExternParameters rely on.
     */
    public void setExternParameters(List<ExternParameter> externParameters) {
        ExternParameters = externParameters;
    }
}
