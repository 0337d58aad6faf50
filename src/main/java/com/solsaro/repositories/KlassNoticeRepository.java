/*
 * Wraps the notice endpoints under /v3/person/{id}/notice for the logged-in user. Each method
 * fills a path map with the current user's id and, where needed, the notice id. It may also turn a
 * request object into a JSONObject body through mGson, and it sends the call through HttpClient.
 * The callback parses the reply with Gson and calls success only for code 200. It reports error(0,
 * null) for a null or non-200 reply and error(0, e) for transport errors. Only getNotice and
 * removeNoticeById touch the local store, through KlassNoticeDaoHelper.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.EventConfirmRequest;
import com.solsaro.dao.beans.RequestMessageNotice;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.request.BaseRequest;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class KlassNoticeRepository extends BaseRequest {
    private KlassNoticeDaoHelper mKlassNoticeDaoHelper;
    /**
     * Cast from the injected Application; every method reads getCurrentUser().getUser_id() from it
     * to fill the {id} placeholder.
     */
    private BaseApplication mApplication;

    @Inject
    public KlassNoticeRepository(KlassNoticeDaoHelper mKlassNoticeDaoHelper, Application mApplication) {
        this.mKlassNoticeDaoHelper = mKlassNoticeDaoHelper;
        this.mApplication = (BaseApplication)mApplication;
    }

    /**
     * GETs one notice and saves the code-200 body with saveNoticeInTx. The stored Notice, not the
     * raw response, is passed to success.
     */
    public void getNotice(String id, final CallbackAction callbackAction) {
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("id",mApplication.getCurrentUser().getUser_id());
        urlMap.put("nid",id);
        HttpClient.getInstance().get("/v3/person/{id}/notice/{nid}",new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                ResponseMessage<BodyNotice> base = mGson.fromJson(response.toString(), new TypeToken<ResponseMessage<BodyNotice>>() {
                }.getType());
                // A null (empty body) or non-200 reply skips the save and reports error(0, null);
                // transport failures reach requestError with the VolleyError instead.
                if (base != null && base.code == 200) {
                    Notice notice = mKlassNoticeDaoHelper.saveNoticeInTx(base);
                    callbackAction.success(notice);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        },urlMap);

    }

    /**
     * DELETEs the notice on the server and removes the local copy only after a code-200 reply, so
     * a failed delete leaves local data untouched.
     */
    public void removeNoticeById(final String id, final CallbackAction callbackAction) {
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("id",mApplication.getCurrentUser().getUser_id());
        urlMap.put("nid",id);
        HttpClient.getInstance().delete("/v3/person/{id}/notice/{nid}", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse base = mGson.fromJson(response.toString(), new TypeToken<BaseResponse>() {
                }.getType());
                if (base != null && base.code == 200) {
                    // id is final because this anonymous callback reads it after removeNoticeById
                    // has returned.
                    mKlassNoticeDaoHelper.deleteNotice(id);
                    callbackAction.success(base);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        },urlMap);
    }

    /**
     * PUTs an edited notice body; the local store is not updated here, and success receives the
     * BaseResponse.
     */
    public void updateNotice(String id, RequestMessageNotice request, final CallbackAction callbackAction){
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse base = mGson.fromJson(response.toString(),new TypeToken<BaseResponse>(){}.getType());
                if(base != null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };
        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id" , mApplication.getCurrentUser().getUser_id());
        putMap.put("nid", id);
        JSONObject requestJSONObject;
        // The request becomes a Gson string and then an org.json JSONObject, the body type
        // HttpClient.put is given. If that parse throws, error(0, null) fires at once and no
        // request is sent.
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/body", volleyResultAction,putMap,requestJSONObject);
    }

    /**
     * Confirms the notice as the current user, with body {"recipientId": current user id}, the
     * same id used in the path. eventConfirm hits the same confirm path with a children list
     * instead.
     */
    public void confirmNotice(String id, final CallbackAction callbackAction){
        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id" , mApplication.getCurrentUser().getUser_id());
        putMap.put("nid", id);

        HashMap<String,String> requestMap = new HashMap<>();
        requestMap.put("recipientId", mApplication.getCurrentUser().getUser_id());
        JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(requestMap));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/confirm", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse base = mGson.fromJson(response.toString(),new TypeToken<BaseResponse>(){}.getType());
                if(base != null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        },putMap,requestJSONObject);
    }

    /**
     * POSTs a new notice under the current user; the parsed ResponseMessage<BodyNotice> goes
     * straight to success without being saved, unlike in getNotice.
     */
    public void createNotice(RequestMessageNotice request, final CallbackAction callbackAction){
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                ResponseMessage<BodyNotice> base = mGson.fromJson(response.toString(),new TypeToken<ResponseMessage<BodyNotice>>(){}.getType());
                if(base != null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("id", mApplication.getCurrentUser().getUser_id());
        JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        // Only the {id} placeholder is filled, since the notice id does not exist yet.
        HttpClient.getInstance().post("/v3/person/{id}/notice", volleyResultAction, urlMap, requestJSONObject);

    }


    /**
     * Ends an event notice with a PUT that has a null body; the reply is parsed directly into
     * BaseResponse, which needs no TypeToken because it is not generic.
     */
    public void eventEnd(String noticeId, final CallbackAction callbackAction) {
        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id" , mApplication.getCurrentUser().getUser_id());
        putMap.put("nid", noticeId);
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/end", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse base = mGson.fromJson(response.toString(),BaseResponse.class);
                if(base != null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        },putMap,null);
    }


    /**
     * Same flow as eventEnd, sent to the hold path.
     */
    public void eventHold(String noticeId, final CallbackAction callbackAction) {
        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id" , mApplication.getCurrentUser().getUser_id());
        putMap.put("nid", noticeId);
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/hold", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse base = mGson.fromJson(response.toString(),BaseResponse.class);
                if(base != null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        },putMap,null);
    }

    /**
     * Confirms an event for the chosen children: selectKids is set as the children field of an
     * EventConfirmRequest and sent to the same confirm path that confirmNotice uses.
     */
    public void eventConfirm(String noticeId, List<String> selectKids, final CallbackAction callbackAction) {
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse base = mGson.fromJson(response.toString(),BaseResponse.class);
                if(base != null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };
        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id" , mApplication.getCurrentUser().getUser_id());
        putMap.put("nid", noticeId);
        EventConfirmRequest request = new EventConfirmRequest();
        request.children = selectKids;
        JSONObject requestJSONObject;
        try {
            // A serialization failure reports error(0, null) and returns before any request is
            // made.
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/confirm", volleyResultAction,putMap,requestJSONObject);
    }

    /**
     * Cancels an event notice with a bodyless PUT to the cancel path.
     */
    public void eventConcel(String noticeId, final CallbackAction callbackAction) {
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse base = mGson.fromJson(response.toString(),BaseResponse.class);
                if(base != null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };
        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id" , mApplication.getCurrentUser().getUser_id());
        putMap.put("nid", noticeId);
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/cancel", volleyResultAction,putMap,null);
    }
}
