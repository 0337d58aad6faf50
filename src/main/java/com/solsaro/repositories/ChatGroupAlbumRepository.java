/*
 * Sends album and picture requests for one chat group, identified by the current user's id and the
 * group's emname, and keeps the local album and picture stores in step with each answer. Each
 * public method fills a map whose keys match the placeholders of its request path. It then builds
 * a VolleyResultAction that parses the reply with Gson, writes the parsed data through one of the
 * two DAO helpers, and only then calls the CallbackAction. A reply that parses to null, or a
 * request error, ends in callbackAction.error with code 0. Methods that send a body turn a map
 * into JSON first, and if that step throws they report error without sending anything.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.GroupAlbumCreateResponse;
import com.solsaro.dao.beans.GroupAlbumPictureDelResqonse;
import com.solsaro.dao.beans.GroupAlbumPictureResqonse;
import com.solsaro.dao.beans.GroupAlbumResponse;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureDaoHelper;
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

/**
 * The mGson used for every parse and every request body below is not declared in this class; it
 * comes from the BaseRequest superclass.
 */
public class ChatGroupAlbumRepository extends BaseRequest{


    @Inject
    public ChatGroupAlbumRepository(ChatGroupAlbumPictureDaoHelper mChatGroupAlbumPictureDaoHelper, ChatGroupAlbumDaoHelper mChatGroupAlbumDaoHelper, Application application) {
        this.mChatGroupAlbumPictureDaoHelper = mChatGroupAlbumPictureDaoHelper;
        this.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelper;
        // The cast throws ClassCastException unless the injected Application is a BaseApplication,
        // which every method needs for getCurrentUser().
        mApplication = (BaseApplication) application;
    }

    /**
     * 获取相册列表
     *
     * @param emname
     * @param callbackAction
     */
    public void getAlbum(final String emname ,final Boolean isEmpty,final CallbackAction callbackAction) {
        // Lists the group's albums; the keys id and emname match the {id} and {emname}
        // placeholders of the path, and getUser_id() is read at call time, so a null current user
        // would throw here.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The reply's toString() is what Gson reads, parsed as a JSON array of albums.
                List<GroupAlbumResponse> br =
                        mGson.fromJson(response.toString(),
                                new TypeToken<List<GroupAlbumResponse>>() {}.getType());
                if(br != null){
                    //本地存储
                    mChatGroupAlbumDaoHelper.convertBeanByResponseList(emname, br ,isEmpty);
                    // No data is handed back; callers get success(null) after the albums have been
                    // passed to the local store.
                    callbackAction.success(null);
                }else{
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                callbackAction.error(0, error);
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/group/{emname}/album", volleyResult, parameterMap);
    }

    /**
     * 获取相册
     *
     * @param emname
     * @param callbackAction
     */
    public void getAlbum(final String emname,final String albumId ,final CallbackAction callbackAction) {
        // Fetches a single album; the extra aid key matches the {aid} placeholder of the path.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                GroupAlbumResponse br =
                        mGson.fromJson(response.toString(),
                                new TypeToken<GroupAlbumResponse>() {}.getType());
                if(br != null){
                    //本地存储
                    mChatGroupAlbumDaoHelper.saveBeanByResponseInTx(br, false);
                    callbackAction.success(br);
                }else{
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                callbackAction.error(0, error);
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/group/{emname}/album/{aid}", volleyResult, parameterMap);
    }

    /**
     * 创建相册
     *
     * @param emname
     * @param albumNameString
     * @param callbackAction
     */
    public void createAlbum(final String emname,String albumNameString ,final CallbackAction callbackAction) {
        // Creates an album named albumNameString in the group; the created album comes back in the
        // data part of the reply.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                GroupAlbumCreateResponse br =
                        mGson.fromJson(response.toString(),
                                new TypeToken<GroupAlbumCreateResponse>() {}.getType());
                if(br != null){
                    //本地存储
                    mChatGroupAlbumDaoHelper.saveBeanByResponseInTx(br.getData(), false);
                    callbackAction.success(br);
                }else{
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                callbackAction.error(0, error);
            }
        };


        // The body is a one-key map, so for the name Trip the request sends {"name":"Trip"}.
        HashMap<String,String> request = new HashMap<>();
        request.put("name", albumNameString);

        // The Gson string is reparsed into a JSONObject because post takes a JSONObject body; if
        // that throws, the caller gets error(0, null) and the return skips the request, leaving
        // the result action unused.
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().post("/v1/person/{id}/group/{emname}/album", volleyResult, parameterMap, requestJSONObject);
    }


    /**
     * 更新相册名称
     *
     * @param emname
     * @param albumId
     * @param albumNameString
     * @param callbackAction
     */
    public void updateAlbum(final String emname,final String albumId, final String albumNameString ,final CallbackAction callbackAction) {
        // Renames an album with a PUT to the single-album path.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br =
                        mGson.fromJson(response.toString(),
                                new TypeToken<BaseResponse>() {}.getType());
                if(br != null){
                    // The local name is set from the name the caller sent, not from the reply, and
                    // only once the server's answer has parsed.
                    mChatGroupAlbumDaoHelper.updateAlbumName(albumId, albumNameString);
                    callbackAction.success(br);
                }else{
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                callbackAction.error(0, error);
            }
        };


        // Same {"name": ...} body shape as album creation.
        HashMap<String,String> request = new HashMap<>();
        request.put("name", albumNameString);

        JSONObject requestJSONObject = null;
        // A JSONException here reports error(0, null) and returns before the PUT is sent.
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().put("/v1/person/{id}/group/{emname}/album/{aid}", volleyResult, parameterMap, requestJSONObject);
    }

    /**
     * 删除相册
     *
     * @param emname
     * @param albumId
     * @param callbackAction
     */
    public void delAlbum(final String emname,final String albumId ,final CallbackAction callbackAction) {
        // Deletes an album with a DELETE request that carries no body.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br =
                        mGson.fromJson(response.toString(),
                                new TypeToken<BaseResponse>() {}.getType());
                if(br != null){
                    //本地删除
                    mChatGroupAlbumDaoHelper.delAlbumAndPictureById(albumId);
                    callbackAction.success(br);
                }else{
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                callbackAction.error(0, error);
            }
        };
        HttpClient.getInstance().delete("/v1/person/{id}/group/{emname}/album/{aid}", volleyResult, parameterMap);
    }

    /**
     * 获取相册的图片
     *
     * @param emname
     * @param cursorId
     * @param callbackAction
     */
    public void getAlbumPictures(final String emname,final String albumId ,final boolean isLatest ,final String cursorId, final CallbackAction callbackAction) {
        // Loads one page of an album's pictures; isLatest chooses between the newest page and the
        // page after cursorId.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                List<GroupAlbumPictureResqonse> pictures =
                        mGson.fromJson(response.toString(),
                                new TypeToken<List<GroupAlbumPictureResqonse>>() {}.getType());
                if(pictures != null){
                    //本地存储
                    mChatGroupAlbumPictureDaoHelper.convertBeanByResponseList(albumId ,pictures ,isLatest);
                    callbackAction.success(null);
                }else{
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                callbackAction.error(0, error);
            }
        };

        // Paging values travel in a second map, apart from the path keys: with isLatest false and
        // cursorId c1 it holds action=next and cursor=c1; with isLatest true it stays empty and
        // cursorId is ignored.
        Map<String, String> urlParameters = new HashMap<>();
        if(!isLatest)
        {
            urlParameters.put("action", "next");
            urlParameters.put("cursor", cursorId);
        }

        HttpClient.getInstance().get("/v1/person/{id}/group/{emname}/album/{aid}/picture", volleyResult, parameterMap , urlParameters);
    }


    /**
     * 创建相片
     *
     * @param emname
     * @param callbackAction
     */
    public void createPicture(final String emname,String albumId ,final String url ,final CallbackAction callbackAction) {
        // Adds a picture, given by its url, to an album.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br =
                        mGson.fromJson(response.toString(),
                                new TypeToken<BaseResponse>() {}.getType());
                // This method writes nothing to the local store; the parsed reply goes straight to
                // the caller.
                if(br != null){

                    callbackAction.success(br);
                }else{
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                callbackAction.error(0, error);
            }
        };


        // The body carries only the url, for example {"url":"u1"}.
        HashMap<String,String> request = new HashMap<>();
        request.put("url", url);

        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().post("/v1/person/{id}/group/{emname}/album/{aid}/picture", volleyResult, parameterMap, requestJSONObject);
    }


    /**
     * 删除相片
     *
     * @param emname   群Id
     * @param albumId  相册ID
     * @param picIds  删除图片的数组
     * @param callbackAction
     */
    public void delPictures(final String emname ,final String albumId ,final String[] picIds ,final CallbackAction callbackAction) {
        // Removes several pictures at once with a PATCH on the album path, not on the picture
        // path.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                GroupAlbumPictureDelResqonse br =
                        mGson.fromJson(response.toString(),
                                new TypeToken<GroupAlbumPictureDelResqonse>() {}.getType());
                if(br != null){
                    //本地删除
                    if (br.getSuccess()!=null)
                        mChatGroupAlbumPictureDaoHelper.delBeanByIds(br.getSuccess());
                    callbackAction.success(br);
                }else{
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                callbackAction.error(0, error);
            }
        };

        // The map is typed String to Object so it can hold the array, which Gson writes as a JSON
        // array: ids p1 and p2 give {"picture":["p1","p2"]}.
        HashMap<String,Object> requestBody = new HashMap<>();
        requestBody.put("picture", picIds);

        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(requestBody));
        } catch (JSONException e1) {
            e1.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().patch("/v1/person/{id}/group/{emname}/album/{aid}", volleyResult, parameterMap, requestJSONObject);
    }

    /**
     * The helpers and the application are set only in the constructor and shared by every callback
     * created in this class.
     */
    private ChatGroupAlbumPictureDaoHelper mChatGroupAlbumPictureDaoHelper;
    private ChatGroupAlbumDaoHelper mChatGroupAlbumDaoHelper;
    private BaseApplication mApplication;
}
