/*
 * Holds one pending share callback and the channel last shared to, and turns the outcome into a
 * status message for that callback. callBackWX maps a WeChat response code to a status.
 * checkUnfinishedAction reports "unknown" for a pending WXFriends share that got no response. Both
 * paths clear the channel and end in callBack. callBack consumes the callback, so each callback
 * set through setCallback receives at most one result.
 */
package com.solsaro.weChat;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;

import java.util.HashMap;
import java.util.Map;

public class WeChatShareBridge {

    public static final String DO_SHARE_RESULT_OK = "success";
    public static final String DO_SHARE_RESULT_CANCEL = "cancel";
    public static final String DO_SHARE_RESULT_FAIL = "fail";
    public static final String DO_SHARE_RESULT_UNKNOWN = "unknown";

    private static WeChatShareBridge instance = null;
    private CallbackAction mCallbackAction;
    /**
     * Reset to null whenever it is read for a result, so a channel is reported once.
     */
    private String lastWxChannel = null;

    public static WeChatShareBridge getInstance() {
        if (instance == null) {
            instance = new WeChatShareBridge();
        }
        return instance;
    }

    public void setCallback(CallbackAction callback) {
        mCallbackAction = callback;
    }

    public CallbackAction getCallback() {
        return mCallbackAction;
    }

    public void setLastWxChannel(String channel) {
        lastWxChannel = channel;
    }

    /**
     * Acts only while a callback is pending and the channel is exactly "WXFriends". In that case
     * it sends {to: WXFriends, status: unknown} through success. Any other channel leaves the
     * state untouched.
     */
    public synchronized void checkUnfinishedAction() {
        if (mCallbackAction != null) {
            if (!TextUtils.isEmpty(lastWxChannel)) {
                if ("WXFriends".equals(lastWxChannel)) {
                    String curLastWxChannel = lastWxChannel;
                    lastWxChannel = null;

                    callBack(curLastWxChannel, DO_SHARE_RESULT_UNKNOWN);
                }
            }
        }
    }

    public void callBackWX(BaseResp resp) {
        // Broadcast even when no callback is pending.
        BaseApplication.getInstance().sendBroadcast("action.closeWXShare");
        if (mCallbackAction != null) {
            String curLastWxChannel = lastWxChannel;
            lastWxChannel = null;

            // Cancel maps to "cancel", OK maps to "success", and every other code maps to "fail".
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    callBack(curLastWxChannel, DO_SHARE_RESULT_CANCEL);
                    break;
                }
                case BaseResp.ErrCode.ERR_OK:
                    callBack(curLastWxChannel, DO_SHARE_RESULT_OK);
                    break;
                default:
                    callBack(curLastWxChannel, DO_SHARE_RESULT_FAIL);
                    break;
            }
        }
    }

    public void callBack(String wxChannel, String status) {
        if (mCallbackAction != null) {
            Map<String, String> message = new HashMap<>();
            // "to" is omitted when the channel is null or empty.
            if (!TextUtils.isEmpty(wxChannel)) {
                message.put("to", wxChannel);
            }
            message.put("status", status);

            // Cancel and unknown are reported through success too; only "fail" or an unrecognised
            // status goes to error, with code 0.
            switch (status) {
                case DO_SHARE_RESULT_OK:
                    mCallbackAction.success(message);
                    break;
                case DO_SHARE_RESULT_CANCEL:
                    mCallbackAction.success(message);
                    break;
                case DO_SHARE_RESULT_UNKNOWN:
                    mCallbackAction.success(message);
                    break;
                default:
                    mCallbackAction.error(0, message);
                    break;
            }
            // Cleared so later responses and checks find no callback and do nothing.
            mCallbackAction = null;
        }
    }

}
