/*
 * Plain stand-in for the EZVIZ camera cloud's BaseException: a failed cloud call.
 */
package com.videogo.exception;

public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
