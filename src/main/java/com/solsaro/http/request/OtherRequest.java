/*
 * Sends the user's location to the server and, once the server answers with code 200, records that
 * location as the last known one both in memory and in the saved person settings. The bean is
 * serialized with Gson into a JSONObject that forms the PUT body; if that conversion fails,
 * nothing is sent.
 */
package com.solsaro.http.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.LBSLocalInWeb;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.util.LBSUtil;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherRequest {

    /*************************更新位置信息************************************/

    public static void updateGeoLocation(final Context context, final LBSLocalInWeb bean) {

        HashMap<String, String> parms = new HashMap<String, String>();

        // Fills the {id} placeholder of the geolocation path with the current user id.
        parms.put("id", BaseApplication.getUserId_2());

        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object result) {

                Gson gson = new Gson();
                Type listType = new TypeToken<BaseResponse>() {
                }.getType();
                BaseResponse response = gson.fromJson(result.toString(), listType);

                // Local state changes only after a 200 reply, so a rejected or failed update
                // leaves the previous last location in place.
                if (response != null && response.code == 200) {
                    LBSUtil.getInstance().mLastAMapLocation = bean;
                    BaseApplication.getPersonSettings().setLastAUTOLBSLocal(bean);
                    // Saving right after setting keeps the stored settings in step with the
                    // in-memory location.
                    BaseApplication.getPersonSettings().saveSettings();
                }
            }

            // Failures are ignored; no state changes and the caller is not told.
            @Override
            public void requestError(VolleyError error) {

            }
        };
        JSONObject requestJSONObject = null;

        try {
            // Gson output is reparsed into an org.json object because the request helper is given
            // a JSONObject body.
            requestJSONObject = new JSONObject(new Gson().toJson(bean));
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here means no request is made when the bean cannot be converted.
            return;
        }

        VolleyActivity.getVolleyActivity().getJsonObjectRequest(
                "/v1/person/{id}/geolocation", Request.Method.PUT,
                volleyResultAction, parms, requestJSONObject);
    }


}
