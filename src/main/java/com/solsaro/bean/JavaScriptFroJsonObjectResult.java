package com.solsaro.bean;

/**
 * Web bridge answer whose result can be any JSON value.
 */
public class JavaScriptFroJsonObjectResult {

    /**
     * Typed as Object, so callers check the runtime type before use.
     */
    public Object result;

}
