/*
 * Reply channel handed to a JavaScriptHandler; success with no argument sends a null result.
 */
package com.solsaro.libs.javascriptBridge;

/**
 * JS回调
 */
public abstract class JavaScriptCallback {
    public void success() {
        success(null);
    }

    public abstract void success(Object obj);

    public abstract void error(Object errorMessage);
}
