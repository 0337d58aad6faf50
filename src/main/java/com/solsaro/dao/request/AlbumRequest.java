/*
 * Sends album and album-picture requests for one group of the current user through HttpClient, and
 * copies successful replies into local storage. Each method fills a map of path placeholders: {id}
 * from the current user, {emname}, and {aid} where the path needs it. It then builds a
 * VolleyResultAction that parses the reply with the inherited mGson, hands the result to
 * GroupAlbumOperations or GroupAlbumPictureOperations, and finally reports to the CallbackAction.
 * Every failure is reported with code 0, including a null parse and a body that cannot be built,
 * and carries the VolleyError when one exists. Request bodies are built as maps, turned into JSON
 * by Gson and wrapped in a JSONObject.
 */
package com.solsaro.dao.request;

import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.GroupAlbumCreateResponse;
import com.solsaro.dao.beans.GroupAlbumPictureDelResqonse;
import com.solsaro.dao.beans.GroupAlbumPictureResqonse;
import com.solsaro.dao.beans.GroupAlbumResponse;
import com.solsaro.dao.operate.GroupAlbumOperations;
import com.solsaro.dao.operate.GroupAlbumPictureOperations;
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

public class AlbumRequest extends BaseRequest {

    /**
     * Fetches every album of the group. isEmpty is passed through to the list conversion, and
     * success carries no data, only the signal that the list was handed on.
     */
    public void getAlbum(final String emname, final Boolean isEmpty, final CallbackAction callbackAction) {

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                // The reply must be a JSON array. A null result, which Gson returns for an empty
                // reply, takes the error branch.
                List<GroupAlbumResponse> br = mGson.fromJson(response.toString(),
                        new TypeToken<List<GroupAlbumResponse>>() {}.getType());
                if (br != null) {
                    GroupAlbumOperations operations = GroupAlbumOperations.getInstance(BaseApplication.getInstance());
                    operations.convertBeanByResponseList(emname,br,isEmpty);
                    callbackAction.success(null);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }

        };

        // The {id} and {emname} placeholders match the keys put into parameterMap above.
        HttpClient.getInstance().get("/v1/person/{id}/group/{emname}/album", volleyResult, parameterMap);

    }
    /**
     * This overload differs from the list version only in the type of its second parameter, so a
     * literal null there does not compile without a cast.
     */
    public void getAlbum(final String emname, final String albumId  , final CallbackAction callbackAction) {

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                GroupAlbumResponse br = mGson.fromJson(response.toString(),
                        new TypeToken<GroupAlbumResponse>() {}.getType());
                if (br != null) {
                    GroupAlbumOperations operations = GroupAlbumOperations.getInstance(BaseApplication.getInstance());
                    // The parsed album goes to the operations with false as its second flag, and
                    // the same bean is returned to the caller.
                    operations.saveBeanByResponseInTx(br, false);
                    callbackAction.success(br);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }

        };

        HttpClient.getInstance().get("/v1/person/{id}/group/{emname}/album/{aid}", volleyResult, parameterMap);

    }

    public void createAlbum(final String emname, final String albumNameString  , final CallbackAction callbackAction) {

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                // The create reply wraps the new album, so the album itself is read through
                // getData.
                GroupAlbumCreateResponse br = mGson.fromJson(response.toString(),
                        new TypeToken<GroupAlbumCreateResponse>() {}.getType());
                if (br != null) {
                    GroupAlbumOperations operations = GroupAlbumOperations.getInstance(BaseApplication.getInstance());
                    operations.saveBeanByResponseInTx(br.getData(), false);
                    callbackAction.success(br);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };

        // The body is {"name": albumNameString}: the map is turned into a JSON string by Gson,
        // then parsed into the JSONObject that HttpClient sends.
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("name", albumNameString);
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().post("/v1/person/{id}/group/{emname}/album", volleyResult,parameterMap, requestJSONObject);

    }

    public void updateAlbum(final String emname, final String albumId , final String albumNameString, final CallbackAction callbackAction) {

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);
        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(),
                        new TypeToken<BaseResponse>() {}.getType());
                if (br != null) {
                    GroupAlbumOperations operations = GroupAlbumOperations.getInstance(BaseApplication.getInstance());
                    // The local rename uses the name that was sent, not data from the reply, and
                    // happens only after the server accepted the PUT.
                    operations.updateAlbumName(albumId, albumNameString);
                    callbackAction.success(br);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };

        HashMap<String, String> request = new HashMap<String, String>();
        request.put("name", albumNameString);
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().put("/v1/person/{id}/group/{emname}/album/{aid}", volleyResult,parameterMap, requestJSONObject);

    }

    public void delAlbum(final String emname, final String albumId, final CallbackAction callbackAction) {

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(),
                        new TypeToken<BaseResponse>() {}.getType());
                if (br != null) {
                    GroupAlbumOperations operations = GroupAlbumOperations.getInstance(BaseApplication.getInstance());
                    // The album and its pictures are removed locally only after the server
                    // confirms the delete.
                    operations.delAlbumAndPictureById(albumId);
                    callbackAction.success(br);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }

        };

        HttpClient.getInstance().delete("/v1/person/{id}/group/{emname}/album/{aid}", volleyResult, parameterMap);

    }

    /**
     * Loads one page of pictures. emname and cursorId are not final because only code outside the
     * callback uses them.
     */
    public void getAlbumPictures(String emname, final String albumId, final boolean isLatest, String cursorId, final CallbackAction callbackAction) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                List<GroupAlbumPictureResqonse> pictures = mGson.fromJson(response.toString(),
                        new TypeToken<List<GroupAlbumPictureResqonse>>() {}.getType());
                if (pictures != null) {
                    GroupAlbumPictureOperations operations = GroupAlbumPictureOperations.getInstance(BaseApplication.getInstance());
                    // isLatest is passed through so the operations can tell a first page from a
                    // following one.
                    operations.convertBeanByResponseList(albumId, pictures, isLatest);
                    callbackAction.success(null);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }

        };

        Map<String, String> urlParameters = new HashMap<>();

        // With isLatest true no query is added and the first page is fetched. Otherwise
        // action=next and cursor=cursorId ask for the page after that picture.
        if (!isLatest) {
            urlParameters.put("action", "next");
            urlParameters.put("cursor", cursorId);
        }

        HttpClient.getInstance().get("/v1/person/{id}/group/{emname}/album/{aid}/picture", volleyResult, parameterMap, urlParameters);

    }

    /**
     * Adds a picture by URL. Nothing is stored locally here; the caller gets the parsed
     * BaseResponse only.
     */
    public void createPicture(final String emname, final String albumId, final String url, final CallbackAction callbackAction) {

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(),
                        new TypeToken<BaseResponse>() {}.getType());
                if (br != null) {
                    callbackAction.success(br);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };


        HashMap<String, String> request = new HashMap<String, String>();
        request.put("url", url);
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().post("/v1/person/{id}/group/{emname}/album/{aid}/picture", volleyResult,parameterMap, requestJSONObject);

    }

    /**
     * Deletes several pictures with one PATCH on the album path rather than a DELETE per picture.
     */
    public void delPictures(final String emname, final String albumId, final String [] picIds  , final CallbackAction callbackAction) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("emname", emname);
        parameterMap.put("aid", albumId);
        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                GroupAlbumPictureDelResqonse br = mGson.fromJson(response.toString(),
                        new TypeToken<GroupAlbumPictureDelResqonse>() {}.getType());

                if (br != null) {
                    // The reply lists the ids that were actually deleted, and only those are
                    // removed locally. A partly failed batch is still reported as success, with
                    // the full reply.
                    if(br.getSuccess()!=null){
                        GroupAlbumPictureOperations operations = GroupAlbumPictureOperations.getInstance(BaseApplication.getInstance());
                        operations.delBeanByIds(br.getSuccess());
                    }
                    callbackAction.success(br);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };

        HashMap<String, Object> requestBody = new HashMap<String, Object>();
        // Gson writes the String array as a JSON array, so ids "a" and "b" become
        // {"picture":["a","b"]}.
        requestBody.put("picture",picIds);

        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(requestBody));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackAction.error(0, null);
            return;
        }

        HttpClient.getInstance().patch("/v1/person/{id}/group/{emname}/album/{aid}", volleyResult,parameterMap, requestJSONObject);

    }

}
