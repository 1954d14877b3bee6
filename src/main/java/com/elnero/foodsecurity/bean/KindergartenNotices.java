/*
 * Extends DtoBase with a list of KindergartenNotice, stored by reference and null until set.
 */
package com.elnero.foodsecurity.bean;

import java.util.List;

public class KindergartenNotices extends DtoBase{
    private List<KindergartenNotice> KindergartenNotices;

    public List<KindergartenNotice> getKindergartenNotices() {
        return KindergartenNotices;
    }

    public void setKindergartenNotices(List<KindergartenNotice> kindergartenNotices) {
        KindergartenNotices = kindergartenNotices;
    }
}
