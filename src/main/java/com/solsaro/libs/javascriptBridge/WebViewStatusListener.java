package com.solsaro.libs.javascriptBridge;

import android.webkit.WebView;

/**
 * Told of a page's loading steps by WebViewBase; a listener overrides the steps it cares about.
 */
public abstract class WebViewStatusListener {

    public void onPageStarted(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * errorCode and description arrive unchanged from WebViewClient.onReceivedError.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
