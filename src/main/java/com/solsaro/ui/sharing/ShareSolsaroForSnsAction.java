/*
 * Posts a pending share to the user's circle through a confirm dialog and an HTTP call, keeping
 * one instance per activity. isShare takes the ShareInfo left in BaseApplication and opens the
 * dialog. The dialog's callback passes the chosen content to sendShareToCircle, which posts it and
 * handles the reply. Results go to WeChatShareBridge under "TTCircle" as success, fail or cancel.
 * The loading, request and back dialogs are built once when the instance is made and then reused,
 * and dismissDialog closes whichever of them are showing.
 */
package com.solsaro.ui.sharing;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.beans.CircleSendResponse;
import com.solsaro.dao.beans.CircleSendShareRequest;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.DailogShareSendSns;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogShareToSns;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.weChat.WeChatShareBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享到Sns界面
 */

public class ShareSolsaroForSnsAction {
    private static ShareSolsaroForSnsAction mInstance;
    /**
     * Static so that getInstance can compare it with the caller, and so that the dialogs can be
     * built on it.
     */
    private static Activity mOutActivity;
    private DailogShareSendSns mShareTextDialog;
    private ShareInfo mShareInfo;
    private DialogShareToSns mDialogShareToSns;
    private Gson mGson = new Gson();
    private Dialog mLoadDialog;
    private Dialog mRequestDialog;
    private  Dialog mSendToBackDialog; // 分享后回到应用的提示对话框
    public static ShareSolsaroForSnsAction getInstance(Activity activity) {
        if (mInstance == null || mOutActivity != activity) {
            // Must be set before the constructor runs, because onCreate builds the dialogs on this
            // activity.
            mOutActivity = activity;
            mInstance = new ShareSolsaroForSnsAction();
        }
        return mInstance;
    }

    private ShareSolsaroForSnsAction() {
        onCreate();
    }

    private void onCreate() {
        mLoadDialog = DialogToolbox.loadingDialog(mOutActivity, R.string.x_request);
        mRequestDialog = DialogToolbox.loadingDialog(mOutActivity, R.string.x_request);
        // Both callbacks are empty, so this dialog only informs the user.
        mSendToBackDialog = DialogToolbox.shareDialogToBack(mOutActivity, "分享成功", new CallbackAction() {
            @Override
            public void success(Object obj) {
            }
            @Override
            public void error(int type, Object obj) {
            }
        });
    }

    public void isShare(String userId) {
        // Clears the share in BaseApplication after reading it, so each share is handled once;
        // when none is pending, any open dialog is closed.
        mShareInfo = BaseApplication.getInstance().getShareInfo();
        BaseApplication.getInstance().setShareInfo(null);
        if (mShareInfo != null) {
            showSnsShareDialog(userId);
        } else {
            dismissDialog();
        }
    }

    private void showSnsShareDialog(final String userId) {
        // Once both objects exist, the dialog is refilled with the new share and reused instead of
        // being rebuilt.
        if (mDialogShareToSns != null && mShareTextDialog != null) {
            mDialogShareToSns.showInfo("发送到蕃茄圈", mShareInfo);
        } else {
        mDialogShareToSns = new DialogShareToSns();
        mShareTextDialog = mDialogShareToSns.getDialogShareToSns(mOutActivity, "发送到蕃茄圈", mShareInfo, new CallbackAction() {
            @Override
            public void success(Object obj) {
                // Null content reports fail, while the dialog's error path reports cancel.
                if (obj != null) {
                    CircleInfoResponse.Content bean =(CircleInfoResponse.Content) obj;
                    sendShareToCircle(bean, userId);
                }else {
                    WeChatShareBridge.getInstance().callBack("TTCircle", "fail");
                }
            }
            @Override
            public void error(int type, Object obj) {
                WeChatShareBridge.getInstance().callBack("TTCircle", "cancel");
            }
        });
        }
        mShareTextDialog.show();
    }

    private void sendShareToCircle( CircleInfoResponse.Content shareSendSnsBean, String userId){
        Map<String, String> parameterMap = new HashMap<>();
        // userId goes under "id", matching the {id} placeholder in the request path.
        parameterMap.put("id", userId);
        CircleSendShareRequest request = new CircleSendShareRequest();
        request.content = shareSendSnsBean;
        JSONObject requestJSONObject = null;
        try {
            // The Gson output is reparsed into a JSONObject for the post. If parsing fails, the
            // method returns before showing any dialog or reporting any result.
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The bridge receives "success" for any reply that reaches this handler. Code 200
                // only decides whether the refresh broadcast and the back dialog follow; both
                // branches show the server's message.
                CircleSendResponse circleSendResponse = mGson.fromJson(response.toString(), new TypeToken<CircleSendResponse>() {
                }.getType());
                mRequestDialog.dismiss();
                mShareTextDialog.dismiss();
                WeChatShareBridge.getInstance().callBack("TTCircle", "success");
                if (circleSendResponse.code == 200) {
                    DialogToolbox.showPromptMin(mOutActivity, circleSendResponse.message);
                    BaseApplication.getInstance().sendBroadcast("action.refreshCricle");
                    // A null channal counts as not internal, so the back dialog is shown.
                    if(!(mShareInfo.channal !=null && mShareInfo.channal.equals("ChannelInternal"))){
                        mSendToBackDialog.show();
                    }
                } else {
                    DialogToolbox.showPromptMin(mOutActivity, circleSendResponse.message);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // On error, only the progress dialog is dismissed; the share dialog stays open
                // when fail is reported.
                mRequestDialog.dismiss();
                WeChatShareBridge.getInstance().callBack("TTCircle","fail");
                HttpClient.requestVolleyError(e, mOutActivity);
            }
        };
        // Shown before the post, so both the success and the error handler have it to dismiss.
        mRequestDialog.show();
        HttpClient.getInstance().post("/v1/person/{id}/circle", volleyResult, parameterMap, requestJSONObject);
    }

    /**
     * Each dialog is dismissed only if it was built and is showing, so calling this with nothing
     * open does nothing.
     */
    public void dismissDialog(){
        if(mShareTextDialog != null && mShareTextDialog.isShowing()){
            mShareTextDialog.dismiss();
        }
        if(mLoadDialog != null && mLoadDialog.isShowing()){
            mLoadDialog.dismiss();
        }
        if(mRequestDialog != null && mRequestDialog.isShowing()){
            mRequestDialog.dismiss();
        }
        if(mSendToBackDialog != null && mSendToBackDialog.isShowing()){
            mSendToBackDialog.dismiss();
        }
    }
}
