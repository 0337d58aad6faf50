/*
 * Fetches and updates one class's daily check-in record on the server for the logged-in user.
 * getKlassDetail issues a GET, parses the reply with the Gson inherited from BaseRequest, stores
 * it through the DAO helper and hands the stored KlassCheck to the caller. updateKlassCheck
 * serializes a roll-call body and PUTs it to the same URL template. Both fill the {id}, {kid} and
 * {date} placeholders from a map whose id comes from the current user, so a user must be logged
 * in. Results reach callers only through CallbackAction, with code 0 on every error.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.solsaro.dao.beans.KlassDetailResponse;
import com.solsaro.dao.beans.RequestRollCall;
import com.solsaro.dao.daoHelpers.KlassDailyCheckDaoHelper;
import com.solsaro.dao.parent.KlassCheck;
import com.solsaro.dao.request.BaseRequest;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class KlassRepository extends BaseRequest{

    /**
     * Turns a parsed detail response into a stored KlassCheck.
     */
    private KlassDailyCheckDaoHelper mKlassDailyCheckDaoHelper;
    private BaseApplication mApplication;

    @Inject
    public KlassRepository(KlassDailyCheckDaoHelper klassDailyCheckDaoHelper, Application application) {
        this.mKlassDailyCheckDaoHelper = klassDailyCheckDaoHelper;
        // The cast throws ClassCastException at construction if the injected Application is not a
        // BaseApplication.
        this.mApplication = (BaseApplication) application;
    }

    /**
     * 请求班级详情
     *
     * @param groupId
     * @param date
     * @param callbackAction
     */
    public void getKlassDetail(String groupId, String date, final CallbackAction callbackAction) {

        final VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // A null response is reported as error(0, null), so callers must accept a null
                // error object.
                if (response != null) {
                    KlassDetailResponse klassDetail = mGson.fromJson(response.toString(), KlassDetailResponse.class);
                    //保存并返回班级考勤
                    KlassCheck klassCheck = mKlassDailyCheckDaoHelper.saveKlassCheckByResponse(klassDetail, false);
                    callbackAction.success(klassCheck);
                } else {
                    // Same code 0 as a network failure; callers tell the two apart only by the
                    // null second argument.
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError err) {
                callbackAction.error(0, err);
            }
        };
        Map<String, String> urlMap = new HashMap<>();
        // getCurrentUser() is dereferenced directly, so calling this with no logged-in user throws
        // NullPointerException.
        urlMap.put("id", mApplication.getCurrentUser().getUser_id());
        urlMap.put("kid", groupId);
        urlMap.put("date", date);
        HttpClient.getInstance().get("/v2/person/{id}/klass/{kid}/check-in/{date}", volleyResultAction, urlMap);
    }

    /**
     * 更新班级考勤
     *
     * @param klassCheck
     * @param RequestRollCall
     * @param callbackAction
     */
    public void updateKlassCheck(KlassCheck klassCheck, RequestRollCall RequestRollCall, final CallbackAction callbackAction) {
        final VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                if (response != null) {
                    // The raw response is passed on unparsed, and the shown code does not write it
                    // to the local store.
                    callbackAction.success(response);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError err) {
                callbackAction.error(0, err);
            }
        };

        JSONObject requestJSONObject;
        try {
            // HttpClient.put takes a JSONObject, so the Gson string is parsed back into one; on
            // failure the caller gets error(0, null) and no request is sent.
            requestJSONObject = new JSONObject(mGson.toJson(RequestRollCall));
        }catch (JSONException e){
            e.printStackTrace();
            callbackAction.error(0, null);
            return;
        }
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("id", mApplication.getCurrentUser().getUser_id());
        // Class id and date come from the existing KlassCheck, not from the roll-call body, so the
        // PUT hits the same URL the GET used for that record.
        urlMap.put("kid", klassCheck.getKlass_id());
        urlMap.put("date", klassCheck.getDate());

        HttpClient.getInstance().put("/v2/person/{id}/klass/{kid}/check-in/{date}", volleyResultAction,urlMap, requestJSONObject);
    }


}
