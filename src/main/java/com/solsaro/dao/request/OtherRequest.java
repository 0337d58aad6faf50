/*
 * Sends two person-scoped requests built from Gson-serialized beans wrapped in JSONObject bodies.
 * One uploads the current location and, once the server confirms, records it as the last known
 * location. The other searches persons by a set of names and hands the parsed list to the caller's
 * action.
 */
package com.solsaro.dao.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.bean.LBSLocalInWeb;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.searchParameterRequest;
import com.solsaro.dao.beans.searchRequest;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.HttpClient;
import com.solsaro.util.LBSUtil;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherRequest {
    /**
     * 上传LBS位置
     *
     * @param application
     * @param bean
     */
    public static void updateGeoLocation(BaseApplication application, final LBSLocalInWeb bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", application.getCurrentUser().getUser_id());
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                Gson gson = new Gson();
                java.lang.reflect.Type typeToken = new TypeToken<BaseResponse>() {
                }.getType();
                BaseResponse baseResponse = gson.fromJson(response.toString(), typeToken);
                if (baseResponse != null && baseResponse.code == 200) {
                    // The last location changes only after a 200 response, so a failed upload
                    // leaves the previously stored location in place.
                    LBSUtil.getInstance().mLastAMapLocation = bean;
                    BaseApplication.getPersonSettings().setLastAUTOLBSLocal(bean);
                    // The location is written to both LBSUtil and the person settings, and the
                    // settings are saved so the value persists.
                    BaseApplication.getPersonSettings().save();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        };
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(new Gson().toJson(bean));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        HttpClient.getInstance().put("/v1/person/{id}/geolocation", volleyResultAction, map, requestJSONObject);
    }


    /**
     * Builds a search body holding an "or" list with one parameter whose key is "emname" and whose
     * value is the whole names array. If the body cannot be built, result.requestError(null) is
     * called and no request is sent.
     */
    public void PersionSearchByEmnames(String userId, final VolleyResultAction result, String[] emames) {

        List<searchParameterRequest> splst = new ArrayList<>();
        searchParameterRequest sp = new searchParameterRequest();
        sp.setKey("emname");
        sp.setValue(emames);
        splst.add(sp);
        searchRequest sr = new searchRequest();
        sr.setOr(splst);
        JSONObject json = null;
        try {
            json = new JSONObject(new Gson().toJson(sr));
        } catch (JSONException e) {
            e.printStackTrace();
            result.requestError(null);
            return;
        }
        final VolleyResultAction vra = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                List<FriendInfoRespones> myList = null;
                // Any parsing failure is printed and swallowed. result.requestSuccess then
                // receives null instead of a list.
                try {
                    java.lang.reflect.Type type = new TypeToken<List<FriendInfoRespones>>() {
                    }.getType();
                    Gson gson = new Gson();
                    myList = gson.fromJson(response.toString(), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.requestSuccess(myList);
            }

            @Override
            public void requestError(VolleyError error) {
                // Network errors pass straight through to the caller's action.
                result.requestError(error);
            }
        };
        // The user id goes under "id", the name of the path's {id} placeholder.
        Map<String, String> paraments = new HashMap<>();
        paraments.put("id", userId);
        HttpClient.getInstance().post("/v1/person/{id}/search", vra, paraments, json);
    }
}
