package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * One page of the help FAQ.
 */
public class FAQs extends DtoBase {
    /**
     * Holds only this page's questions. There is no setter.
     */
    private List<FAQ> FAQs;

    public List<FAQ> getFAQs() {
        return FAQs;
    }
}
