/*
 * Plain stand-in for the second camera cloud SDK's HttpProxyResponse, which its native request
 * fills in.
 */
package com.lorreno.opensdk.api.client;

public class HttpProxyResponse {

    private int code;
    private String body;

    @Override
    public String toString() {
        return "code[" + code + "],body[" + body + "]";
    }
}
