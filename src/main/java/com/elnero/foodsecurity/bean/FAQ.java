package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A question of the help FAQ and its answer (HTML).
 */
public class FAQ implements Serializable {
    private String Question;
    /**
     * HTML, so shown as plain text its tags would appear.
     */
    private String Answer;

    public String getQuestion() {
        return Question;
    }

    public String getAnswer() {
        return Answer;
    }
}
