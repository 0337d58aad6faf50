/*
 * WebView that enables JavaScript and owns a JavaScriptBridge exposed to pages as solsaRoApp,
 * forwarding handler registration, callHandler and runJsScript to it. The interface is added again
 * after each loadUrl and whenever a page finishes or fails, so it stays registered across
 * navigations.
 */
package com.solsaro.libs.javascriptBridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

/**
 * App JSBridge控制器容器WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class JavaScriptBridgedWebView extends WebViewBase {

    private JavaScriptBridge bridge;


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Every loadUrl re-adds the interface, including the javascript: URLs the bridge itself
        // loads through runScript.
        addJavascriptInterface(bridge, "solsaRoApp");
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        addJavascriptInterface(bridge, "solsaRoApp");
    }

    public JavaScriptBridgedWebView(Context context) {
        super(context, null);
        setup();
    }

    public JavaScriptBridgedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public JavaScriptBridgedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public void registerHandler(JavaScriptHandler handler) {
        bridge.registerHandler(handler);
    }

    public void callHandler(String actionName) {
        bridge.callHandler(actionName);
    }

    public void callHandler(String actionName, Object params) {
        bridge.callHandler(actionName, params);
    }

    public void callHandler(String actionName, JavaScriptResponse jsResponse) {
        bridge.callHandler(actionName, jsResponse);
    }

    public void callHandler(String actionName, Object params, JavaScriptResponse jsResponse) {
        bridge.callHandler(actionName, params, jsResponse);
    }

    public void runJsScript(String script, JavaScriptResponse jsResponse) {
        bridge.runJsScript(script, jsResponse);
    }

    private void setup() {
        // setup runs in every constructor, so bridge is non-null before any forwarding method is
        // called; the bridge keeps this view to post work and load script.
        bridge = new JavaScriptBridge(this);
        getSettings().setJavaScriptEnabled(true);
        final JavaScriptBridgedWebView webView = this;
        registerStatusListener(new WebViewStatusListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Re-added on both finish and error, so the interface is registered again
                // whichever way a load ends.
                webView.addJavascriptInterface(bridge, "solsaRoApp");
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.addJavascriptInterface(bridge, "solsaRoApp");
            }
        });
    }
}
