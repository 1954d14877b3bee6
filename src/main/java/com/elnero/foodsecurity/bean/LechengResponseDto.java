/*
 * Extends DtoBase with one ResponseMessage string, null until setResponseMessage is called.
 */
package com.elnero.foodsecurity.bean;

public class LechengResponseDto extends DtoBase{
    /**
     * ResponseMessage	: string
     */

    private String ResponseMessage;

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }
}
