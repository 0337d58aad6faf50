/*
 * Deletes topics and topic comments through the v1 person API. topicDel is static and drives the
 * UI itself: it shows a loading dialog, records an analytics event, shows the server's message,
 * removes the local copy, sends a refresh broadcast and dismisses the dialog on every outcome.
 * topicDelComment only relays the raw outcome to its callback.
 */
package com.solsaro.dao.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.operate.TopicOperations;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;

public class TopicRequest {
    private Gson mGson = new Gson();


    public static void topicDel(final String id, final Activity activity, final Dialog loadDialog, final CallbackAction action) {
        // A static method cannot reach the instance field, so it builds its own Gson.
        final Gson mGson = new Gson();
        Map<String, String> putMap = new HashMap<>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("topicId",id);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br != null && br.code == 200) {
                    // The server's message is shown and action.success runs before the local bean
                    // is deleted, so the callback still sees the topic in the local store.
                    DialogToolbox.showPromptMin(activity,br.message);
                    if(action != null){
                        action.success(br);
                    }

                    TopicOperations.getInstance(activity).deleteBean(id);
                    // The local removal is then announced under this action string, so any
                    // receiver registered for it can reload its list.
                    BaseApplication.getInstance().sendBroadcast("action.refreshTopicListByLocal");
                } else {
                    HttpClient.responeMessageError(br, activity);
                    if(action != null){
                        action.error(0,null);
                    }
                }
                // The dialog is dismissed on both the 200 and the non-200 branch. action may be
                // null, but loadDialog is used without a check.
                loadDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                if(action != null){
                    action.error(0,e);
                }
                HttpClient.requestVolleyError(e, activity);
                loadDialog.dismiss();
            }
        };

        // The dialog is shown before the request is issued, so the dismiss calls in the callbacks
        // always have a shown dialog to close.
        loadDialog.show();
        TCAgent.onEvent(activity, "话题", "删除话题");
        HttpClient.getInstance().delete("/v1/person/{id}/topic/{topicId}", volleyResultAction, putMap);

    }


    /**
     * Unlike topicDel, this does not null-check action and changes no local state or UI. The
     * commendId argument fills the {commentId} placeholder.
     */
    public void  topicDelComment(final String id, String commendId, final CallbackAction action){
        Map<String, String> putMap = new HashMap<>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("topicId",id);
        putMap.put("commentId",commendId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The raw response goes to the callback without being parsed, so a non-200 code
                // inside the body still counts as success here.
                action.success(response);
            }

            @Override
            public void requestError(VolleyError e) {
                // The VolleyError is not forwarded; the callback always gets error(0, null).
                action.error(0, null);
            }
        };
        HttpClient.getInstance().delete("/v1/person/{id}/topic/{topicId}/comment/{commentId}", volleyResultAction, putMap);
    }






}
