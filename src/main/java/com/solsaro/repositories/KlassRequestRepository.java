/*
 * Queries a class's leave and care requests for one date, filtered by type, and stores what comes
 * back. The three public methods differ only in which "type[n]" query parameters they put beside
 * "date". All of them funnel into getRequestByType, which rebuilds the type list from those keys.
 * It then GETs the request list with the map as query parameters and parses the JSON array. The
 * DAO helper turns the array into stored RequestTT rows, which reach the caller through
 * CallbackAction.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.ResponseRequestTT;
import com.solsaro.dao.daoHelpers.KlassRequestDaoHelper;
import com.solsaro.dao.parent.RequestTT;
import com.solsaro.dao.request.BaseRequest;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class KlassRequestRepository extends BaseRequest{

    private KlassRequestDaoHelper mKlassRequestDaoHelper;
    private BaseApplication mApplication;

    @Inject
    public KlassRequestRepository(KlassRequestDaoHelper klassRequestDaoHelper, Application application) {
        mKlassRequestDaoHelper = klassRequestDaoHelper;
        mApplication = (BaseApplication) application;
    }

    /**
     * Asks for Sick and Absent only, so stored Care rows for that class and date are left as they
     * are.
     */
    public void getSickAndAbsentByKlassAndDate(final String kidId, final String date, final CallbackAction callbackAction){
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("date", date);
        parameterMap.put("type[0]", "Sick");//病假
        parameterMap.put("type[1]", "Absent");//事假
        getRequestByType(kidId, date, parameterMap, callbackAction);
    }

    /**
     * Asks for Care only; stored Sick and Absent rows for the date are not cleared.
     */
    public void getCareByKlassAndDate(final String kidId, final String date, final CallbackAction callbackAction){
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("date", date);
        parameterMap.put("type[0]", "Care");
        getRequestByType(kidId, date, parameterMap, callbackAction);
    }

    /**
     * Asks for all three types in one request, so every stored row of those types for the date is
     * replaced.
     */
    public void getRequestByKlassAndDate(final String kidId, final String date, final CallbackAction callbackAction){
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("date", date);
        parameterMap.put("type[0]", "Sick");//病假
        parameterMap.put("type[1]", "Absent");//事假
        parameterMap.put("type[2]", "Care");
        getRequestByType(kidId, date, parameterMap, callbackAction);
    }

    /**
     * Shared fetch behind the three query methods. kidId and date are also passed to the DAO
     * helper, which saves this response and clears stored rows of the requested types for that
     * class and date in one transaction.
     */
    private void getRequestByType(final String kidId, final String date, Map<String, String> parameterMap,
                                        final CallbackAction callbackAction){
        // The types asked for, for example Care; only their stored rows are cleared for the date.
        final List<String> types = new ArrayList<>();
        // Any key starting with "type" counts and "date" is skipped; HashMap order is unspecified,
        // so for type[0]=Sick and type[1]=Absent the list holds both, in either order.
        for (String key : parameterMap.keySet()) {
            if (key.startsWith("type")) types.add(parameterMap.get(key));
        }
        final VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // ResponseRequestTT objects rather than maps.
                List<ResponseRequestTT> responseRequestTTList = mGson.fromJson(response.toString(), new TypeToken<List<ResponseRequestTT>>() {
                }.getType());
                //保存并返回请假列表
                List<RequestTT> reuqestTTList = mKlassRequestDaoHelper.saveResponseRequestTTListAndClearInTx(kidId, date, responseRequestTTList,
                        types.toArray(new String[types.size()]));
                // A null from the helper is reported as error(0, null), the same code a network
                // failure uses.
                if (reuqestTTList != null) {
                    callbackAction.success(reuqestTTList);
                } else {
                    callbackAction.error(0, null);
                }
            }
            @Override
            public void requestError(VolleyError err) {
                callbackAction.error(0, err);
            }
        };

        // The path carries only user and class; the date travels as a query parameter from
        // parameterMap.
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("id", mApplication.getCurrentUser().getUser_id());
        urlMap.put("kid", kidId);
        // This four-argument get sends parameterMap as the query string alongside the filled-in
        // path.
        HttpClient.getInstance().get("/v2/person/{id}/klass/{kid}/request", volleyResultAction, urlMap, parameterMap);
    }
}
