package com.solsaro.bean;

/**
 * Error part of a web bridge message: a status code and its text.
 */
public class JavaScriptErrorResponse {

    /**
     * The status code of the failure, with message as its readable text.
     */
    public int code;
    public String message;

}
