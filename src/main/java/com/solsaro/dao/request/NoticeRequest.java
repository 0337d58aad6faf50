/*
 * Wraps the notice endpoints of the v3 person API: fetching, creating, updating, deleting,
 * confirming and changing the event state of notices. Each method puts the current user's id under
 * "id" and, where a notice is addressed, the notice id under "nid", matching the {id} and {nid}
 * placeholders in its path, then hands a VolleyResultAction to the HttpClient singleton. Every
 * reply handler parses the body with the inherited mGson and calls success only when the parsed
 * code is 200. Only getNotice and removeNoticeById also touch the local NoticeOperations store,
 * and only after a 200.
 */
package com.solsaro.dao.request;

import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.EventConfirmRequest;
import com.solsaro.dao.beans.RequestMessageNotice;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.dao.operate.NoticeOperations;
import com.solsaro.dao.parent.Notice;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeRequest extends BaseRequest {




    /**
     * Fetches one notice by id. On a 200 reply it stores the notice locally and passes the stored
     * Notice, not the raw response, to callbackAction.success.
     */
    public void getNotice(final String id, final CallbackAction callbackAction){

        HashMap<String, String> urlMap = new HashMap<>();
        // With no user logged in, getCurrentUser() is an empty User and the id here and in every
        // request below is null.
        urlMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        urlMap.put("nid", id);

        HttpClient.getInstance().get("/v3/person/{id}/notice/{nid}", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // A TypeToken is needed because ResponseMessage is generic and a plain class
                // literal would lose the BodyNotice type argument.
                ResponseMessage<BodyNotice> base = mGson.fromJson(response.toString(), new TypeToken<ResponseMessage<BodyNotice>>() {
                }.getType());
                // Gson returns null for an empty body, so an empty reply also ends in error. The
                // code is always 0, so a caller can tell a refused request (null second argument)
                // from a transport failure (a VolleyError) only by that argument.
                if (base != null && base.code == 200){
                    Notice notice = NoticeOperations.getInstance(BaseApplication.getInstance()).saveNotice(base);
                    callbackAction.success(notice);
                }else {

                    callbackAction.error(0, null);
                }

            }

            @Override
            public void requestError(VolleyError e) {
                // Transport failures skip the local store entirely and forward the VolleyError
                // unchanged.
                callbackAction.error(0, e);
            }
        }, urlMap);
    }

    /**
     * 删除信息
     * @param id
     */
    public void removeNoticeById(final String id, final CallbackAction callbackAction){

        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        urlMap.put("nid", id);
        // Sends a DELETE to the same path that getNotice reads.
        HttpClient.getInstance().delete("/v3/person/{id}/notice/{nid}", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                //{"code":200,"message":"success"}
                BaseResponse base = mGson.fromJson(response.toString(), new TypeToken<BaseResponse>(){}.getType());
                if (base !=null && base.code == 200){
                    // The local copy is deleted only after the server reports 200, so a failed
                    // request leaves the stored notice in place.
                    NoticeOperations.getInstance(BaseApplication.getInstance()).deleteNotice(id);
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        }, urlMap) ;

    }

    /**
     * 修改后更新完整的notice
     * @param id
     * @param callbackAction
     */
    public void updateNotice(String id, RequestMessageNotice request, final CallbackAction callbackAction){

        // Unlike getNotice, a successful update does not refresh the local store; the caller gets
        // only the BaseResponse and must reload the notice if it needs the new body.
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                BaseResponse base = mGson.fromJson(response.toString(), new TypeToken<BaseResponse>(){}.getType());
                if (base!=null && base.code == 200){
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
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("nid", id);


        JSONObject requestJSONObject;
        try {
            // The request is serialized with Gson and reparsed into a JSONObject. If that text is
            // not a JSON object, the JSONException is reported as error(0, null) and no request is
            // sent.
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }
        // The body goes to the /body sub-path, with putMap supplying the path placeholders.
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/body", volleyResultAction, putMap, requestJSONObject);
    }


    /**
     * 设置确定状态
     *  /v3/person/{id}/notice/{nid}/confirm
     * @param id
     */
    public void confirmNotice(String id, final CallbackAction callbackAction){

        // Marks the notice confirmed for the current user, who appears both in the path and as
        // recipientId in the body.
        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("nid", id);

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("recipientId", BaseApplication.getInstance().getCurrentUser().getUser_id());

        JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(requestMap));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackAction.error(0, null);
            return;
        }
        // eventConfirm PUTs to this same /confirm path but sends a children list instead of
        // recipientId.
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/confirm", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse base = mGson.fromJson(response.toString(), new TypeToken<BaseResponse>(){}.getType());
                if (base !=null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        }, putMap, requestJSONObject);

    }

    /**
     *
     *发布信息
     */
    public void createNotice(RequestMessageNotice request, final CallbackAction callbackAction){

        // The success callback receives the parsed ResponseMessage itself; nothing is written to
        // the local store here.
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                ResponseMessage<BodyNotice> base = mGson.fromJson(response.toString(), new TypeToken<ResponseMessage<BodyNotice>>(){}.getType());
                if (base!=null && base.code == 200){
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
        // Only the user id is mapped, since the POST goes to the notice collection path, which has
        // no {nid} placeholder.
        urlMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackAction.error(0, null);
            return;
        }
        HttpClient.getInstance().post("/v3/person/{id}/notice", volleyResultAction, urlMap, requestJSONObject);

    }


    /**
     * Ends the event of a notice with a PUT to /end that carries no body.
     */
    public void eventEnd(String noticeId, final CallbackAction callbackAction){

        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("nid", noticeId);

        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/end", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                // BaseResponse is not generic, so a class literal parses it the same way the
                // TypeToken form does elsewhere.
                BaseResponse base = mGson.fromJson(response.toString(), BaseResponse.class);

                if (base!=null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        }, putMap, null);
    }


    /**
     * Puts the event of a notice on hold with a bodyless PUT to /hold; the reply is handled
     * exactly as in eventEnd.
     */
    public void eventHold(String noticeId, final CallbackAction callbackAction){

        HashMap<String, String> putMap = new HashMap<>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("nid", noticeId);

        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/hold", new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                BaseResponse base = mGson.fromJson(response.toString(), BaseResponse.class);

                if (base!=null && base.code == 200){
                    callbackAction.success(base);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        }, putMap, null);
    }


    /**
     * 事件题家长确认请假
     * @param noticeId
     * @param selectKids   孩子的id
     * @param callbackAction
     */
    public void eventConfirm(String noticeId,List<String> selectKids, final CallbackAction callbackAction){

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                BaseResponse base = mGson.fromJson(response.toString(), BaseResponse.class);
                if (base !=null && base.code== 200){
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
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("nid", noticeId);



        // The selected child ids become the children field of the body. For example, selectKids of
        // ["k1", "k2"] is serialized by Gson as {"children":["k1","k2"]}.
        EventConfirmRequest request = new EventConfirmRequest();
        request.children = selectKids;

        JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackAction.error(0, null);
            return;
        }
        // Same endpoint as confirmNotice, so the body fields alone decide which kind of
        // confirmation the server records.
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/confirm", volleyResultAction, putMap, requestJSONObject);

    }


    /**
     * 取消事件的确认
     * @param noticeId
     * @param callbackAction
     */
    public void eventConcel(String noticeId, final CallbackAction callbackAction){

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                BaseResponse base = mGson.fromJson(response.toString(), BaseResponse.class);
                if (base !=null && base.code == 200){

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
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("nid", noticeId);
        // Withdraws a confirmation with a bodyless PUT to /cancel, so notice id and user id are
        // the only inputs.
        HttpClient.getInstance().put("/v3/person/{id}/notice/{nid}/cancel", volleyResultAction, putMap, null);
    }

}
