package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * A kindergarten's cookbook, a day a row.
 */
public class Cookbooks extends DtoBase {
    /**
     * One row per day. There is no setter.
     */
    private List<Cookbook> Cookbooks;

    public List<Cookbook> getCookbooks() {
        return Cookbooks;
    }
}
