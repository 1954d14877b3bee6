package com.elnero.foodsecurity.interfaces;

/**
 * The answer of one MyHttpUtils request: the parsed reply, or the failure and its message.
 */
public interface MyRequestCallBack<T> {
    /**
     * result is the reply, already parsed into T.
     */
    void onSuccess(T result);

    /**
     * ex is the cause of the failure, and errorMsg is its text.
     */
    void onFailure(Throwable ex, String errorMsg);
}
