/*
 * Receives the page's reply to a Java-initiated call; both methods do nothing unless overridden.
 */
package com.solsaro.libs.javascriptBridge;

import com.google.gson.JsonElement;

/**
 * JS返回接口
 */
public class JavaScriptResponse {
    public void success(JsonElement response) {
    }

    public void error(String errorMessage) {
    }
}
