package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * The children of a class whose names match what the parent typed.
 */
public class Students extends DtoBase {
    /**
     * Null when the reply has no list.
     */
    private List<Student> Students;

    public List<Student> getStudents() {
        return Students;
    }
}
