/*
 * Declares callbacks for a parsed success value, a failure message, and an exception with its
 * message.
 */
package com.elnero.foodsecurity.utils;

public abstract class MyStringCallBack<T> {
    public abstract void onSuccess(T t);

    public abstract void onFail(String msg);

    public abstract void onError(Exception ex, String msg);

}
