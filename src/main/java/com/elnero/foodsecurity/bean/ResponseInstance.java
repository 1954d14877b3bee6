package com.elnero.foodsecurity.bean;

/**
 * The failure part of a WCF reply: the business exception's message, or nothing.
 */
public class ResponseInstance {
    /**
     * Null when the call did not fail, so check it before reading Message.
     */
    private BusinessExceptionInstance BusinessExceptionInstance;

    public BusinessExceptionInstance getBusinessExceptionInstance() {
        return BusinessExceptionInstance;
    }

    public static class BusinessExceptionInstance {
        private String Message;

        public String getMessage() {
            return Message;
        }
    }
}
