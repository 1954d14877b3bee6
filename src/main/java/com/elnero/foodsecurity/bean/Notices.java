package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * One page of notices, and how many there are in all.
 */
public class Notices extends DtoBase {
    /**
     * There is no initial list, so this is null when the reply holds no notices.
     */
    private List<Notice> Notices;

    public List<Notice> getNotices() {
        return Notices;
    }
}
