/*
 * Loads a class's leave and care requests for one date from the v2 API and saves them to the local
 * database. Each public method only picks which request types to ask for as "type[n]" query
 * parameters. They all pass through getRequestByType, which sends the query, then clears and
 * replaces the stored rows of those types for the given kidId and date.
 */
package com.solsaro.dao.request;

import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.ResponseRequestTT;
import com.solsaro.dao.daoHelpers.KlassRequestDaoHelper;
import com.solsaro.dao.parent.RequestTT;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestRequest extends BaseRequest{

    /**
     * 取得该班级的请假信息
     * @param kidId
     * @param date
     * @param callbackAction
     */
    public void getSickAndAbsentByKlassAndDate(final String kidId, final String date, final CallbackAction callbackAction) {
        // The date goes into the query and is also passed on separately, because the local clear
        // step needs it outside the map.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("date", date);
        parameterMap.put("type[0]", "Sick");
        parameterMap.put("type[1]", "Absent");
        getRequestByType(kidId, date, parameterMap, callbackAction);

    }

    /**
     * 取得该班级儿童的关怀信息
     * @param kidId
     * @param date
     * @param callbackAction
     */
    public void getCareByKlassAndDate(final String kidId, final String date, final CallbackAction callbackAction) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("date", date);
        parameterMap.put("type[0]", "Care");

        getRequestByType(kidId, date, parameterMap, callbackAction);
    }

    /**
     *
     * @param kidId
     * @param date 只接收YYYY-mm-dd
     *
     * @param callbackAction
     */
    public  void getRequestByKlassAndDate(final String kidId, final String date,  CallbackAction callbackAction) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("date", date);
        parameterMap.put("type[0]", "Sick");
        parameterMap.put("type[1]", "Absent");
        parameterMap.put("type[2]", "Care");
        getRequestByType(kidId, date, parameterMap, callbackAction);


    }




    /**
     * The kidId serves twice, as the {kid} path placeholder and as the key for the local
     * clear-and-save.
     */
    private void getRequestByType(final String kidId, final String date, Map<String, String> parameterMap, final CallbackAction callbackAction) {

        // The types asked for, for example Care; only their stored rows are cleared for the date.
        final List<String> types = new ArrayList<>();
        // Types are gathered from every key beginning with "type". HashMap iteration order is
        // unspecified, so the array given to the helper may list them in any order. For example,
        // getRequestByKlassAndDate yields Sick, Absent and Care in some order.
        for (String key : parameterMap.keySet()) {
            if (key.startsWith("type")) types.add(parameterMap.get(key));
        }
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                // The reply is expected to be a bare JSON array of requests, with no code wrapper,
                // so success here is not checked against a code field.
                List<ResponseRequestTT> responseRequestTTList = mGson.fromJson(response.toString(), new TypeToken<List<ResponseRequestTT>>() {
                }.getType());

                KlassRequestDaoHelper operations = new KlassRequestDaoHelper(BaseApplication.getInstance().getNetComponent().getDaoSession());
                // Clears the stored rows of these types for this kidId and date, then saves the new
                // ones. A reply with no items leaves those types cleared.
                List<RequestTT> reuqestTTList = operations.saveResponseRequestTTListAndClearInTx(kidId, date, responseRequestTTList,
                        types.toArray(new String[types.size()]));
                // Success depends only on the helper returning a list; a null result is reported
                // as error(0, null).
                if (reuqestTTList != null){
                    callbackAction.success(reuqestTTList);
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

        urlMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());

        urlMap.put("kid", kidId);

        // parameterMap is passed separately from urlMap, so the date and type entries do not fill
        // path placeholders.
        HttpClient.getInstance().get("/v2/person/{id}/klass/{kid}/request", volleyResultAction, urlMap, parameterMap);
    }
}
