package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * The grades of points that can be exchanged for days of service.
 */
public class GetScoreInfo extends DtoBase {
    /**
     * There is no setter. The grades are filled only when the reply is read.
     */
    private List<ExchangeGrades> ExchangeGrades;

    public List<ExchangeGrades> getExchangeGrades() {
        return ExchangeGrades;
    }

    /**
     * Point points buy Day days of service.
     */
    public static class ExchangeGrades implements java.io.Serializable {
        /**
         * With Point 100 and Day 30, exchanging 100 points adds 30 days of service.
         */
        private int Point;
        private int Day;

        public int getPoint() {
            return Point;
        }

        public int getDay() {
            return Day;
        }
    }
}
