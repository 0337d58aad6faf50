/*
 * Exposes native features to pages in a JavaScriptBridgedWebView by registering named handlers
 * that JavaScript calls with a JSON parameter and answers through a JavaScriptCallback. init must
 * run once after construction, because no handler exists until it does. Most handlers first check
 * the web view's current URL against WhiteListUtil, and they reply with an error instead of acting
 * when the check fails. Handlers read or write shared app state through BaseApplication (the
 * current user, the token and the saved location). They pass payment and WeChat requests to
 * PayUtil and the WeChat bridges, which reply to the page through callbacks.
 */
package com.solsaro.ui.web;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.pay.AlipayBean;
import com.alipay.sdk.pay.PayUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.bean.LBSLocalInWeb;
import com.solsaro.dao.bean.UserInfoInWeb;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.request.ChatRequest;
import com.solsaro.libs.javascriptBridge.JavaScriptBridgedWebView;
import com.solsaro.libs.javascriptBridge.JavaScriptCallback;
import com.solsaro.libs.javascriptBridge.JavaScriptHandler;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.LBSUtil;
import com.solsaro.util.WhiteListUtil;
import com.solsaro.weChat.WeChatAuthBridge;
import com.solsaro.weChat.WeChatPaymentBridge;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Tomato Town Web View Java Script Action Encapsulation
 */
public class SolsaRoJavascriptIntegrator {
    /**
     * Bridge whose handler registry init fills, and whose current URL the whitelist checks read on
     * every call.
     */
    private JavaScriptBridgedWebView mWebView;
    private Activity mActivity;
    /**
     * A single Gson instance, reused to parse incoming parameters for Alipay and
     * setCurrentLocation.
     */
    private Gson mGson = new Gson();

    public SolsaRoJavascriptIntegrator (Activity activity, JavaScriptBridgedWebView WebView){
        this.mActivity = activity;
        this.mWebView = WebView;
    }

    /**
     * Registers nine handlers on mWebView, and each handler's name is the string JavaScript uses
     * to call it.
     */
    public void init(){
        mWebView.registerHandler(new JavaScriptHandler("getAPPInfo") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {
                // Answers without the whitelist check, with whatever HttpClient.getAPPInfo
                // returns.
                jsCallback.success(HttpClient.getAPPInfo());
            }
        });

        mWebView.registerHandler(new JavaScriptHandler("getRealTimeLocation") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {
                if (isWhiteListedPage(jsCallback)) {
                    sendRealTimeLocation(jsCallback);
                }
            }
        });

        mWebView.registerHandler(new JavaScriptHandler("goAlipay") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {
                if (isWhiteListedPage(jsCallback)) {
                    // The whole JSON parameter is passed on as a string, and goAliPay URL-decodes
                    // it before parsing.
                    goAliPay(jsCallback,parameter.toString());
                }
            }
        });

        mWebView.registerHandler(new JavaScriptHandler("goWXpay") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {

                if (isWhiteListedPage(jsCallback)) {
                    WeChatPaymentBridge.getInstance().pay(parameter, jsCallback, mActivity);
                }
            }
        });

        mWebView.registerHandler(new JavaScriptHandler("getWeChatOAuthCode") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {
                if (isWhiteListedPage(jsCallback)) {
                    WeChatAuthBridge.getInstance().getOAuthCode(parameter,jsCallback);
                }
            }
        });

        mWebView.registerHandler(new JavaScriptHandler("getCurrentUser") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {
                // Same check as isWhiteListedPage, written inline with the same error text.
                if (!WhiteListUtil.getInstance().URLWhiteList(mWebView.getUrl())){
                    jsCallback.error("Not Trust Url");
                } else {
                    User user = ((BaseApplication) mActivity.getApplication()).getCurrentUser();
                    // Stays null when no user is logged in, so the page gets a success reply with
                    // a null payload rather than an error.
                    UserInfoInWeb userWeb = null;
                    if (user != null) {
                        userWeb = new UserInfoInWeb();
                        userWeb.id = user.getUser_id();
                        userWeb.name = user.getName();
                        // The token comes from the application singleton, not from the User
                        // object.
                        userWeb.token = BaseApplication.getInstance().getUserToken();
                        userWeb.mobile = user.getMobile();
                    }
                    jsCallback.success(userWeb);
                }
            }
        });

        mWebView.registerHandler(new JavaScriptHandler("getCurrentLocation") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {
                if (isWhiteListedPage(jsCallback)) {
                    jsCallback.success(getLastMapLocation());
                }
            }
        });

        mWebView.registerHandler(new JavaScriptHandler("setCurrentLocation") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {
                if (!isWhiteListedPage(jsCallback)) {
                    return;
                }
                // Gson maps the matching JSON fields onto LBSLocalInWeb, and a JSON null parameter
                // yields null, which skips saving but still replies success.
                LBSLocalInWeb mLBSLocalInWeb = mGson.fromJson(parameter.toString(), new TypeToken<LBSLocalInWeb>(){}.getType());
                if (mLBSLocalInWeb != null) {
                    BaseApplication.getPersonSettings().setLBSLocalInWeb(mLBSLocalInWeb);
                    // Stored in the same settings object that getLastMapLocation reads first.
                    BaseApplication.getPersonSettings().save();
                }
                jsCallback.success();
            }
        });

        mWebView.registerHandler(new JavaScriptHandler("logout") {
            @Override
            public void handle(JsonElement parameter, JavaScriptCallback jsCallback) {
                ChatRequest.getContacts(mActivity, null);
                jsCallback.success();
            }
        });
    }

    /**
     * Returns true when the current page URL passes WhiteListUtil. Otherwise it sends the error
     * reply itself, so callers only return and don't reply again.
     */
    private boolean isWhiteListedPage(JavaScriptCallback jsCallback) {
        if (WhiteListUtil.getInstance().URLWhiteList(mWebView.getUrl())) {
            return true;
        }
        jsCallback.error("Not Trust Url");
        return false;
    }

    /**
     * Decodes payJson as URL-encoded UTF-8, parses it into an AlipayBean and starts payment. On
     * success the page gets back its own original payJson string, not the payment result, and on
     * failure it gets the error data PayUtil reports.
     */
    private void goAliPay(JavaScriptCallback callback, String payJson){
        AlipayBean jsAlipayBean = null;
        try {
            jsAlipayBean = mGson.fromJson(URLDecoder.decode(payJson, "UTF-8"), new TypeToken<AlipayBean>() {
            }.getType());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Final copies so the anonymous callback below can capture them.
        final JavaScriptCallback jsCallBack = callback;
        final String aliPayRe = payJson;
        new PayUtil().pay(mActivity, jsAlipayBean, new CallbackAction() {
            @Override
            public void success(Object result) {
                jsCallBack.success(aliPayRe);
            }

            @Override
            public void error(int errCode, Object errData) {
                jsCallBack.error(errData);
            }
        });
    }

    /**
     * 发送实时位置
     */
    private void sendRealTimeLocation(final JavaScriptCallback callback) {
        // Both outcomes go to callback.success, so this path never sends the page an error reply,
        // and on failure the payload is the error data instead of a location.
        LBSUtil.getInstance().getLocationPowerSaving(new CallbackAction() {
            @Override
            public void success(Object result) {
                action(result);
            }

            @Override
            public void error(int errCode, Object errData) {
                action(errData);
            }

            private void action(Object result) {
                callback.success(result);
            }
        });
    }

    /**
     * Prefers the location saved by setCurrentLocation, and falls back to LBSUtil's last AMap
     * location if none is saved or its city is empty. Example: a saved entry whose city is "" is
     * ignored, and the AMap value is returned instead.
     */
    private LBSLocalInWeb getLastMapLocation(){
        LBSLocalInWeb mLBSLocalInWeb = null;
        if (BaseApplication.getPersonSettings() != null
                && BaseApplication.getPersonSettings().getLBSLocalInWeb() != null) {
            mLBSLocalInWeb = BaseApplication.getPersonSettings().getLBSLocalInWeb();
        }

        if (mLBSLocalInWeb == null || TextUtils.isEmpty(mLBSLocalInWeb.city)) {
            mLBSLocalInWeb = LBSUtil.getInstance().getLastAMapLocation();
        }

        return mLBSLocalInWeb;
    }
}
