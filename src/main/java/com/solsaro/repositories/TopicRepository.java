/*
 * Deletes topics and topic comments on the server for the current user. deleteTopic drives the UI
 * around the call. It shows a loading dialog, records an analytics event and sends a DELETE. On
 * success it shows the server message, removes the local copy and broadcasts a refresh; on failure
 * it shows the error through HttpClient helpers. topicDelComment only forwards the outcome to its
 * callback. action may be null in deleteTopic, but topicDelComment calls it without a check.
 */
package com.solsaro.repositories;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class TopicRepository {

    private TopicDaoHelper mTopicDaoHelper;
    private BaseApplication mApplication;

    @Inject
    public TopicRepository(TopicDaoHelper topicDaoHelper, Application application) {
        this.mTopicDaoHelper = topicDaoHelper;
        this.mApplication = (BaseApplication) application;
    }

    /**
     * 删除 话题
     *
     * @param id
     * @param activity
     * @param loadDialog
     */
    public void deleteTopic(final String id, final Activity activity, final Dialog loadDialog, final CallbackAction action) {
        // A local Gson instance, since this class does not extend BaseRequest.
        final Gson mGson = new Gson();
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", mApplication.getCurrentUser().getUser_id());
        putMap.put("topicId", id);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                // HTTP success alone is not enough; the body must parse and carry code 200, or the
                // failure branch runs.
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(activity, br.message);
                    if (action != null) {
                        // The caller hears of success before the local row is deleted and the
                        // refresh broadcast is sent.
                        action.success(br);
                    }
                    mTopicDaoHelper.deleteBean(id);
                    // Other screens listening for this action reload their topic lists from local
                    // storage, which no longer holds the deleted topic.
                    BaseApplication.getInstance().sendBroadcast("action.refreshTopicListByLocal");
                } else {
                    HttpClient.responeMessageError(br, activity);
                    if (action != null) {
                        action.error(0, null);
                    }
                }
                // Dismissed on both branches, after the callbacks have run.
                loadDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError err) {
                if (action != null) {
                    action.error(0, err);
                }
                HttpClient.requestVolleyError(err, activity);
                loadDialog.dismiss();
            }
        };
        // Shown before the request and dismissed only in one of the two callbacks, so it stays up
        // until the server answers.
        loadDialog.show();
        TCAgent.onEvent(activity, "话题", "删除话题");
        // The "topicId" entry in putMap fills the {topicId} placeholder.
        HttpClient.getInstance().delete("/v1/person/{id}/topic/{topicId}", volleyResultAction, putMap);

    }

    /**
     * 话题删除评论
     *
     * @param id
     * @param commendId
     */
    public void topicDelComment(String id, String commendId, final CallbackAction action) {
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", mApplication.getCurrentUser().getUser_id());
        putMap.put("topicId", id);
        putMap.put("commentId", commendId);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The response is forwarded as is; no code check or local delete happens here.
                action.success(response);
            }

            @Override
            public void requestError(VolleyError err) {
                // The VolleyError is dropped, so the caller always gets a null error.
                action.error(0, null);
            }
        };
        HttpClient.getInstance().delete("/v1/person/{id}/topic/{topicId}/comment/{commentId}", volleyResultAction, putMap);
    }
}
