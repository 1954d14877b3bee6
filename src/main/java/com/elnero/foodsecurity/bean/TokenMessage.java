/*
 * Nested holders mirror the reply's JSON levels, so the token is read as
 * getResult().getData().getAccessToken(); field names are lowercase to match the JSON keys, and
 * each level stays null until filled.
 */
package com.elnero.foodsecurity.bean;

/**
 * The camera cloud's token reply, as InvokeYs7.Message carries it: {"result":{"data":{"accessToken":...}}}.
 */
public class TokenMessage {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
