/*
 * Starts a WeChat payment from parameters supplied by JavaScript and returns the outcome to the
 * caller. pay builds a PayReq from the payInfo fields and sends it, keeping the callback only if
 * the send is accepted. WeChatRespActivity later calls havePayResult, which reports success or an
 * error map and then clears the callback. buildErrorResponse reads the api field that pay sets, so
 * it depends on pay having run first.
 */
package com.solsaro.weChat;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solsaro.libs.javascriptBridge.JavaScriptCallback;
import com.solsaro.ui.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付
 */
public class WeChatPaymentBridge {




    private IWXAPI api;
    private JavaScriptCallback paymentCompleted;

    private WeChatPaymentBridge() {
    }

    private static WeChatPaymentBridge instance;

    public static WeChatPaymentBridge getInstance(){
        if (instance == null){
            instance = new WeChatPaymentBridge();
        }
        return instance;
    }

    /** 调起微信支付 */
    public void pay(JsonElement payInfo, JavaScriptCallback callback, Activity activity) {
        // Kept in a field because buildErrorResponse queries it again when the result arrives.
        api = WXAPIFactory.createWXAPI(activity, BaseApplication.getInstance().getWXAPPKEY());
        Log.e("TT", "准备支付：" + new Gson().toJson(payInfo));

        PayReq req = new PayReq();

        // Each key must be present: a missing key makes get return null and getAsString throw, so
        // pay fails without calling the callback.
        JsonObject payInfoJsonObject = payInfo.getAsJsonObject();
        req.appId = payInfoJsonObject.get("appid").getAsString();
        req.partnerId = payInfoJsonObject.get("partnerid").getAsString(); // 商户号
        req.prepayId = payInfoJsonObject.get("prepayid").getAsString(); // 预支付交易会话ID
        req.nonceStr = payInfoJsonObject.get("noncestr").getAsString(); // 随机字符串
        req.timeStamp = payInfoJsonObject.get("timestamp").getAsString(); // 时间戳
        // Constant value rather than one read from payInfo.
        req.packageValue = "Sign=WXPay";
        req.sign = payInfoJsonObject.get("paySign").getAsString();//签名

        // The callback is stored only when the request is accepted; a refusal is reported at once
        // with code -999.
        if (api.sendReq(req)) {
            paymentCompleted = callback;
        } else {
            callback.error(buildErrorResponse(-999, "微信未安装"));
        }
    }

    /**
     * Does nothing when no callback is pending, for example after a refused send or an already
     * delivered result. errCode 0 means success; any other code becomes an error map with that
     * code and message.
     */
    public void havePayResult(BaseResp resp) {
        if (paymentCompleted != null) {
            Log.e("TT", "支付结束：" + resp.errCode + " message: " + resp.errStr);
            if (resp.errCode != 0) {
                paymentCompleted.error(buildErrorResponse(resp.errCode, resp.errStr));
            } else {
                paymentCompleted.success();
            }
            // Cleared so each payment reports at most one result.
            paymentCompleted = null;
        }
    }

    /**
     * Adds the app's install and API-support state to every error, so the caller can tell why the
     * payment failed.
     */
    private Map<String, Object> buildErrorResponse(int errCode, String errStr) {
        Map<String, Object> message = new HashMap<>();
        message.put("errCode", errCode);
        message.put("errMessage", errStr);
        message.put("isWXAppInstalled", api.isWXAppInstalled());
        message.put("isWXAppSupportAPI", api.isWXAppSupportAPI());
        return message;
    }
}
