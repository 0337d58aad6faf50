/*
 * Activity that WeChat opens to return responses for auth, payment and sharing. The SDK handler
 * parses the incoming intent and calls onResp. onResp shows a prompt for the error code, passes
 * the response to the matching bridge singleton and finishes. onNewIntent repeats the parsing when
 * an existing instance receives a new response.
 */
package com.solsaro.weChat;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DialogToolbox;

/**
 * 微信授权、支付、分享返回
 */
public class WeChatRespActivity extends SuperFragmentActivity implements IWXAPIEventHandler {

    protected IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init() {
        // Must run in onCreate, because onNewIntent uses api without creating it.
        api = WXAPIFactory.createWXAPI(this, BaseApplication.getInstance().getWXAPPKEY());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so it matches the response being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests that come from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int result;

        // Maps the error code to a prompt string; codes not listed here show the generic failure
        // text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupport;
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = R.string.errcode_comm;
                break;
            default:
                result = R.string.errcode_failed;
                break;
        }
        DialogToolbox.showPromptMin(this, result);
        // Type 5 goes to the payment bridge. Otherwise a SendAuth.Resp goes to the auth bridge,
        // and every other response is treated as a share result.
        if (resp.getType() == 5){
            WeChatPaymentBridge.getInstance().havePayResult(resp);
        } else {
            if (resp instanceof SendAuth.Resp){
                WeChatAuthBridge.getInstance().onResp((SendAuth.Resp) resp);
            }else {
                WeChatShareBridge.getInstance().callBackWX(resp);
            }
        }
        // Finishes after each response, so the activity only relays a result and closes.
        finish();
    }

}
