/*
 * A WebView that sets its own WebViewClient and WebChromeClient at construction and forwards page
 * start, finish, error and title events to each listener in registration order. When a page asks
 * for a file, it opens the system chooser on the hosting Activity with request code 1 and stores
 * in mUploadMessage a callback that passes one chosen Uri back to the page. Whoever receives the
 * activity result must call mUploadMessage; in GeneralActivity, request code 1 passes the
 * upper-16-bit check, so the result reaches the hosted fragment.
 */
package com.solsaro.libs.javascriptBridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView that keeps pages inside itself and tells every registered WebViewStatusListener of
 * their loading steps. A page's file input opens a chooser (request code 1); its result is handed
 * to mUploadMessage.
 */
public class WebViewBase extends WebView {

    /**
     * Listeners are never removed, so each stays referenced for the view's lifetime; the same
     * listener added twice is told twice.
     */
    private final List<WebViewStatusListener> mStatusListeners = new ArrayList<>();

    /**
     * Public so the code receiving the chooser result can deliver it; each new file request
     * replaces the previous callback.
     */
    public ValueCallback<Uri> mUploadMessage;

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public void registerStatusListener(WebViewStatusListener listener) {
        mStatusListeners.add(listener);
    }

    private void setup() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loop runs over a copy, so a listener that registers another during dispatch
                // causes no ConcurrentModificationException; the new one is told from the next
                // event on.
                for (WebViewStatusListener listener : new ArrayList<>(mStatusListeners)) {
                    listener.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                for (WebViewStatusListener listener : new ArrayList<>(mStatusListeners)) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                for (WebViewStatusListener listener : new ArrayList<>(mStatusListeners)) {
                    listener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                for (WebViewStatusListener listener : new ArrayList<>(mStatusListeners)) {
                    listener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // Without an Activity no result can come back, so returning false leaves the
                // request to the WebView's default handling.
                if (!(getContext() instanceof Activity)) return false;
                // Wraps the page's array callback: a null Uri, meaning nothing chosen, is passed
                // as a null array, and any other Uri as a one-element array.
                mUploadMessage = new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    }
                };
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(params.createIntent(), null), 1);
                // True tells the WebView that filePathCallback will be called later through
                // mUploadMessage.
                return true;
            }
        });
    }
}
