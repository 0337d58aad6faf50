/*
 * Generic bridge message envelope made of an identifier, an action, untyped params and an error
 * object.
 */
package com.solsaro.bean;

public class JavaScriptBaseResponse {

    public String identifier;
    public Object params;
    public String action;
    public JavaScriptErrorResponse error;

}
