/*
 * Wraps one int score, which is 0 until setPoint stores another value.
 */
package com.elnero.foodsecurity.bean;

/**
 * A parent's points.
 */
public class GetUserScoreResponse {
    private int Point;

    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        Point = point;
    }
}
