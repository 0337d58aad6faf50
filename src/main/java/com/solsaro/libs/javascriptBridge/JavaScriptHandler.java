/*
 * Handler for one page action name; invoke calls handle with the message's params element and a
 * JavaScriptCallback for replying.
 */
package com.solsaro.libs.javascriptBridge;

import com.google.gson.JsonElement;

/**
 * JS注册方法
 */
public abstract class JavaScriptHandler {
    private String actionName;

    public JavaScriptHandler(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public abstract void handle(JsonElement actionParams, JavaScriptCallback callback);
}
