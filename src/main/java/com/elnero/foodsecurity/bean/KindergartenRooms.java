/*
 * Extends DtoBase with a list of KindergartenRoom objects, stored and returned as the same
 * reference, null until set.
 */
package com.elnero.foodsecurity.bean;

import java.util.List;

public class KindergartenRooms extends DtoBase {
    private List<KindergartenRoom> KindergartenRooms;

    public List<KindergartenRoom> getKindergartenRooms() {
        return KindergartenRooms;
    }

    public void setKindergartenRooms(List<KindergartenRoom> kindergartenRooms) {
        KindergartenRooms = kindergartenRooms;
    }
}
