/*
 * Two-way message bridge between Java and a WebView page. Page scripts call invoke through the
 * solsaRoApp interface, and invoke dispatches by action name to registered JavaScriptHandlers on
 * the UI thread, replying through window.solsaRoJs.callback. Java starts calls with callHandler or
 * runJsScript, which store a CallBackListener with a fresh UUID before running script. The page's
 * reply returns through callback, which matches, removes and notifies that listener. All script
 * goes through runScript so loadUrl happens on the main thread, and values sent to the page pass
 * through toJson and quote.
 */
package com.solsaro.libs.javascriptBridge;

import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import bolts.Task;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsaro.util.CheckAppUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * App JSBridge底层控制器
 */
public class JavaScriptBridge {
    /**
     * Handlers for page-initiated calls; invoke runs every entry whose action name matches, not
     * only the first one.
     */
    private ArrayList<JavaScriptHandler> javascriptListeners = new ArrayList<JavaScriptHandler>();
    /**
     * Java-initiated calls awaiting a reply; each is added before its script runs and removed once
     * callback matches it.
     */
    private ArrayList<CallBackListener> javascriptResponses = new ArrayList<CallBackListener>();

    private WebView webView;

    public JavaScriptBridge(WebView mWebView) {
        webView = mWebView;
    }

    //region 供JS调用的方法

    @JavascriptInterface
    public boolean isDebugging() {
        return false;
    }

    @JavascriptInterface
    public String getBuildNumber() {
        // 本地Version
        int number = CheckAppUpdate.getInstance().getVersionNumber();
        return String.valueOf(number);
    }

    @JavascriptInterface
    public void invoke(final String result) {
        Log.i("TT", "solsaRoApp.invoke: " + result);
        // JavaScript interface calls arrive off the UI thread, so only parsing happens here; the
        // parsed object is captured by the posted Runnable so handlers and replies run on the
        // WebView's UI thread.
        final JsonObject root = new JsonParser().parse(result).getAsJsonObject();
        webView.post(new Runnable() {
            @Override
            public void run() {
                String actionName = root.get("action").getAsString();
                JsonElement identityElement = root.get("identifier");
                final String identifier = identityElement == null ? "" : identityElement.getAsString();
                boolean hasHandler = false;
                for (final JavaScriptHandler handler : javascriptListeners) {
                    final String handlerActionName = handler.getActionName();
                    if (handlerActionName.equals(actionName)) {
                        hasHandler = true;
                        JsonElement actionParams = root.get("params");
                        Log.i("TT", "before handler.handle: " + handlerActionName);
                        try {
                            handler.handle(actionParams, new JavaScriptCallback() {
                                @Override
                                public void success(Object obj) {
                                    String params = toJson(obj);
                                    // A success reply puts null in the error slot and the toJson
                                    // result third, e.g. success with a map {ok:1} sends
                                    // callback(null,"login","{\"ok\":1}","id1"), so the page
                                    // receives the result as a JSON string to parse.
                                    String js = "javascript:window.solsaRoJs.callback(null," + quote(actionName) + "," + params + "," + quote(identifier) + ");";
                                    Log.i("TT", "javascript:window.solsaRoJs.callback: " + js);
                                    runScript(js);
                                }

                                @Override
                                public void error(Object obj) {
                                    responseAsError(actionName, identifier, obj, "500");
                                }
                            });
                        } catch (Exception ex) {
                            // An exception thrown synchronously from handle becomes a code 500
                            // error reply carrying the exception text.
                            responseAsError(actionName, identifier, "Error happened: " + ex.toString(), "500");
                        }
                    }
                }
                if (!hasHandler) {
                    responseAsError(actionName, identifier, "Action is not found!", "500");
                }
            }
        });
    }

    @JavascriptInterface
    public void callback(final String result) {
        Log.i("TT", "solsaRoApp.callback: " + result);
        final JsonObject root = new JsonParser().parse(result).getAsJsonObject();
        webView.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<CallBackListener> targetListeners = new ArrayList<CallBackListener>();
                for (CallBackListener item : javascriptResponses) {
                    // Only the first matching pending call is taken, so one reply completes one
                    // call even when several listeners would match.
                    if (item.isTarget(root)) {
                        targetListeners.add(item);
                        break;
                    }
                }
                for (CallBackListener listener : targetListeners) {
                    javascriptResponses.remove(listener);
                    JsonElement errorElement = root.get("error");
                    if (listener.response != null) {
                        // An absent or JSON-null error means success, and the result element,
                        // possibly absent, is passed through; otherwise the error is read as a
                        // string.
                        if (errorElement == null || errorElement.isJsonNull()) {
                            listener.response.success(root.has("result") ? root.get("result") : null);
                        } else {
                            listener.response.error(errorElement.getAsString());
                        }
                    }
                }
            }
        });
    }
    //endregion

    public void registerHandler(JavaScriptHandler handler) {
        javascriptListeners.add(handler);
    }

    public void callHandler(String actionName) {
        // These overloads send an empty string as params, which toJson turns into the JS literal
        // "", and default to a JavaScriptResponse whose methods do nothing.
        callHandler(actionName, "", new JavaScriptResponse());
    }

    public void callHandler(String actionName, Object params) {
        callHandler(actionName, params, new JavaScriptResponse());
    }

    public void callHandler(String actionName, JavaScriptResponse jsResponse) {
        callHandler(actionName, "", jsResponse);
    }

    public void callHandler(String actionName, Object params, JavaScriptResponse jsResponse) {
        // The listener is stored before the script runs so a reply arriving through callback can
        // find it; its uuId is the identifier the page must echo back.
        CallBackListener listener = new CallBackListener(actionName, jsResponse);
        javascriptResponses.add(listener);
        String js = "javascript:window.solsaRoJs.invoke(" + quote(actionName) + "," + toJson(params) + ", " + quote(listener.uuId) + ");";
        Log.i("TT", "javascript:window.solsaRoJs.invoke: " + js);
        runScript(js);
    }

    public void runJsScript(String script, JavaScriptResponse jsResponse) {
        CallBackListener listener = new CallBackListener("", jsResponse);
        javascriptResponses.add(listener);
        // The script is inserted as a function body, so it must use return to yield a result; that
        // value is stringified with action '' and this listener's uuId and handed to
        // solsaRoApp.callback, which matches it because identity is uuId plus an empty action
        // name.
        String js = "javascript:window.solsaRoApp.callback((function(){\n" +
                "            return JSON.stringify({\n" +
                "                action:'',\n" +
                "                identifier:'" + listener.uuId + "',\n" +
                "                result:(function(){\n" +
                "                  " + script + "\n" +
                "                })()\n" +
                "            });\n" +
                "        })());";
        Log.i("TT", js);
        runScript(js);
    }

    private void responseAsError(String actionName, String identifier, Object errorMessage, String errorCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", errorCode);
        map.put("message", errorMessage);
        String response = toJson(map);
        String js = "javascript:window.solsaRoJs.callback(" + response + "," + quote(actionName) + ",null," + quote(identifier) + ");";
        Log.i("TT", js);
        runScript(js);
    }

    private void runScript(final String script) {
        // WebView calls belong on the UI thread; from another thread the load is scheduled on the
        // Bolts UI executor and this method returns before the script runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(script);
        } else {
            Task.call(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    webView.loadUrl(script);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    private String toJson(Object obj) {
        String params;
        if (obj == null) {
            params = "null";
        } else {
            // Non-strings are serialized by Gson and then quoted, while strings are only quoted,
            // so a map {a:1} becomes "{\"a\":1}" and null becomes the bare literal null.
            if (!(obj instanceof String)) {
                params = new Gson().toJson(obj);
            } else {
                params = (String) obj;
            }
            params = quote(params);
        }
        return params;
    }

    private String quote(String value) {
        return new Gson().toJson(value);
    }

    private class CallBackListener {
        private final String actionName;
        public String uuId;
        public String identity;
        public JavaScriptResponse response;

        public CallBackListener(String actionName, JavaScriptResponse jsResponse) {
            this.response = jsResponse;
            this.uuId = UUID.randomUUID().toString();
            this.actionName = actionName;
            // identity joins uuId and action name, e.g. uuId abc and action login give abclogin,
            // compared in isTarget with identifier plus action from the reply.
            this.identity = uuId + actionName;
        }

        public boolean isTarget(JsonObject root) {
            String actionName = root.get("action").getAsString();
            JsonElement identityElement = root.get("identifier");
            String identifier = identityElement == null ? "" : identityElement.getAsString();
            // An empty identifier falls back to matching by action name alone, so any pending call
            // for that action accepts the reply.
            return this.identity.equals(identifier + actionName) || (identifier.isEmpty() && this.actionName.equals(actionName));
        }
    }
}
