/*
 * Bridge message that holds an action and its params as a raw string.
 */
package com.solsaro.bean;

public class JavaScriptFroStringParams {

    public String action;
    public String params;

}
