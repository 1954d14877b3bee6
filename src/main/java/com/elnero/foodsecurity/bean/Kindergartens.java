/*
 * Extends DtoBase with a list of Kindergarten objects, kept by reference and null until set.
 */
package com.elnero.foodsecurity.bean;

import java.util.List;

public class Kindergartens extends DtoBase {
    private List<Kindergarten> Kindergartens;

    public List<Kindergarten> getKindergartens() {
        return Kindergartens;
    }

    public void setKindergartens(List<Kindergarten> kindergartens) {
        Kindergartens = kindergartens;
    }
}
