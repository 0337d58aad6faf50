/*
 * Requests an OAuth code from the WeChat app for a JavaScript caller and routes the reply back to
 * that caller. getOAuthCode stores the callback on the shared instance and then sends a SendAuth
 * request. The reply arrives later through onResp, which hands it to the stored callback. If the
 * request is refused, sendErrorResponse reports an error instead. Only one callback is held, so a
 * second request before a reply replaces the first caller.
 */
package com.solsaro.weChat;

import android.content.Context;

import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solsaro.libs.javascriptBridge.JavaScriptCallback;
import com.solsaro.ui.BaseApplication;

import java.util.UUID;

public class WeChatAuthBridge {
    private String TAG = "WeChatAuthBridge";
    private static WeChatAuthBridge instance;

    public static WeChatAuthBridge getInstance() {
        if (instance == null) {
            instance = new WeChatAuthBridge();
        }
        return instance;
    }

    private JavaScriptCallback mOAuthCodeCallback;

    public void getOAuthCode(JsonElement parameters, JavaScriptCallback callback) {
        // Stored before sending because sendAuth's refusal path reads this field synchronously.
        mOAuthCodeCallback = callback;
        sendAuth(parameters, BaseApplication.getInstance());
    }



    /**
     * The callback is not cleared here, so a later auth response would reach the same caller
     * again.
     */
    public void onResp(SendAuth.Resp resp) {
        if (mOAuthCodeCallback != null){
            mOAuthCodeCallback.success(resp);
        }
    }


    /**
     * 向微信终端发送授权请求失败
     */
    protected void sendErrorResponse(Object error) {
        if (mOAuthCodeCallback != null){
            mOAuthCodeCallback.error(error);
        }
    }


    private void sendAuth(JsonElement parameters, Context context) {
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(context, BaseApplication.getInstance().getWXAPPKEY());
        SendAuth.Req req = new SendAuth.Req();
        try
        {
            // Null or non-object parameters, or a missing scope, throw and fall back to the
            // default; for example {"scope":"snsapi_base"} gives snsapi_base.
            req.scope = parameters.getAsJsonObject().get("scope").getAsString();

        } catch (Exception e)
        {
            req.scope = "snsapi_userinfo";
        }
        // A fresh random UUID is used as the state of each request.
        req.state = UUID.randomUUID().toString();
        if (!api.sendReq(req)) {
            sendErrorResponse("api.sendReq(req) == false");
        }
    }

}
