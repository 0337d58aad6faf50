/*
 * Posts the pending share to the user's circle feed through a confirm dialog. isShare takes the
 * share from the application and clears it. It fills any missing title, image or description
 * through WebViewHideTool, then shows the DialogShareToSns dialog. Confirming serializes the
 * chosen content with Gson and POSTs it to "/v1/person/{id}/circle" through Volley. A reply with
 * code 200 broadcasts "action.refreshCricle" and, unless the channel is "ChannelInternal", shows a
 * success dialog. dismissDialog hides whichever of the four dialogs are showing.
 */
package com.solsaro.publics.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.bean.ShareInfo;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.beans.CircleSendResponse;
import com.solsaro.dao.beans.CircleSendShareRequest;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;
import com.solsaro.views.DialogShareToSns;
import com.solsaro.views.ShareSendSnsDailog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSolsaroForSnsAction {

    private ShareInfo mShareInfo;
    private Dialog mLoadDialog;
    private Dialog mSendToBackDialog;
    private ShareSendSnsDailog mShareTextDialog;
    private Dialog mRequestDialog;

    /**
     * Static, because the private constructor's onCreate builds its dialogs against it;
     * getInstance must set it before constructing.
     */
    private static Activity mOutActivity;

    private Gson mGson = new Gson();

    private DialogShareToSns mDialogShareToSns;
    private static ShareSolsaroForSnsAction mInstance;

    private ShareSolsaroForSnsAction() {
        onCreate();
    }

    /**
     * One instance is kept per activity: a call from a different activity replaces the instance,
     * so every dialog is rebuilt for the new activity.
     */
    public static ShareSolsaroForSnsAction getInstance(Activity activity) {
        if (mInstance == null || mOutActivity != activity) {
            mOutActivity = activity;
            mInstance = new ShareSolsaroForSnsAction();
        }
        return mInstance;
    }

    private void onCreate() {
        mLoadDialog = Prompt.loadingDialog(mOutActivity, R.string.x_request);
        mRequestDialog = Prompt.loadingDialog(mOutActivity, R.string.x_request);

        // The success dialog's callback does nothing on either outcome, so it only informs the
        // user.
        mSendToBackDialog = Prompt.shareDialogToBack(mOutActivity, "分享成功", new CallbackAction() {

            @Override
            public void success(Object data) {

            }

            @Override
            public void error(int errorCode, Object obj) {

            }
        });
    }

    /**
     * With no pending share, every dialog this class may have left open is dismissed.
     */
    public void isShare() {
        mShareInfo = BaseApplication.getInstance_2().getShareInfo();
        BaseApplication.getInstance_2().setShareInfo(null);
        if (mShareInfo != null) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    private void showDialog() {
        // When title, image and description are all present, the dialog opens at once; otherwise
        // it opens only after the page fetch reports back.
        if (!TextUtils.isEmpty(mShareInfo.title) && !TextUtils.isEmpty(mShareInfo.imgUrl) && !TextUtils.isEmpty(mShareInfo.description)) {
            showSnsShareDialog();
        } else {
            new WebViewHideTool(mOutActivity).initAndGetShareImage(mShareInfo.url, new CallbackAction() {

                @Override
                public void success(Object data) {
                    action(data);
                }

                @Override
                public void error(int errorCode, Object data) {
                    action(data);
                }

                // Reached on both success and error, so the share dialog opens even when nothing
                // was fetched, showing whatever fields the share already had.
                private void action(Object data) {
                    if (data != null) {
                        ShareInfo share = (ShareInfo) data;
                        mShareInfo.title = share.title;
                        mShareInfo.description = share.description;
                        mShareInfo.imgUrl = share.imgUrl;
                    }
                    mLoadDialog.dismiss();
                    showSnsShareDialog();
                }
            }, "getShareImage");
            mLoadDialog.show();
        }
    }

    private void showSnsShareDialog() {
        // The dialog pair is built once and reused; if either part is missing, both are rebuilt,
        // and otherwise the existing dialog just gets the new share through showInfo.
        if (mDialogShareToSns == null || mShareTextDialog == null) {
            mDialogShareToSns = new DialogShareToSns();
            mShareTextDialog = mDialogShareToSns.getDialogShareToSns(mOutActivity, "发送到蕃茄圈", mShareInfo, mShareTextCallback);
        } else {
            mDialogShareToSns.showInfo("发送到蕃茄圈", mShareInfo);
        }
        mShareTextDialog.show();
    }

    /**
     * The dialog passes the content to post; null data goes to error, which does nothing, so
     * nothing is sent.
     */
    private CallbackAction mShareTextCallback = new CallbackAction() {

        @Override
        public void success(Object data) {
            if (data != null) {
                CircleInfoResponse.Content bean = (CircleInfoResponse.Content) data;
                sendShareToCircle(bean);
            } else {
                error(0, null);
            }
        }

        @Override
        public void error(int errorCode, Object obj) {
        }
    };

    private void sendShareToCircle(CircleInfoResponse.Content shareSendSnsBean) {
        Map<String, String> parameterMap = new HashMap<String, String>();
        // The current user id is stored under the key that matches the {id} placeholder in the
        // request path.
        parameterMap.put("id", BaseApplication.getUserId_2());
        CircleSendShareRequest request = new CircleSendShareRequest();
        request.content = shareSendSnsBean;

        JSONObject requestJSONObject;
        try {
            // If the Gson output cannot be turned into a JSONObject, the method returns before
            // showing the request dialog or sending anything.
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {

                // Both dialogs are dismissed before the code is checked, so a rejected post also
                // closes the share dialog and only shows the server's message.
                CircleSendResponse circleSendResponse = mGson.fromJson(response.toString(), new TypeToken<CircleSendResponse>() {
                }.getType());
                mRequestDialog.dismiss();
                mShareTextDialog.dismiss();

                if (circleSendResponse.code == 200) {
                    Prompt.showPromptMin(mOutActivity, circleSendResponse.message);
                    Intent intentFriend = new Intent();
                    intentFriend.setAction("action.refreshCricle");
                    BaseApplication.getInstance_2().sendBroadcast(intentFriend);
                    // A null channel counts as external, so the success dialog is shown.
                    if (mShareInfo.channal == null || !mShareInfo.channal.equals("ChannelInternal")) {
                        mSendToBackDialog.show();
                    }
                } else {
                    Prompt.showPromptMin(mOutActivity, circleSendResponse.message);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // A network error dismisses only the request dialog, so the share dialog stays
                // open.
                mRequestDialog.dismiss();
                VolleyActivity.requestVolleyError(error, mOutActivity);
            }
        };
        mRequestDialog.show();
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/circle", Request.Method.POST, volleyResult, parameterMap, requestJSONObject);
    }

    public void dismissDialog() {
        if (mShareTextDialog != null && mShareTextDialog.isShowing()) {
            mShareTextDialog.dismiss();
        }
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        if (mRequestDialog != null && mRequestDialog.isShowing()) {
            mRequestDialog.dismiss();
        }
        if (mSendToBackDialog != null && mSendToBackDialog.isShowing()) {
            mSendToBackDialog.dismiss();
        }
    }
}
