/*
 * Manages the logged-in user's point count and a list of point configuration entries fetched from
 * the server. The static add and minus helpers change the user's point field, save the user and
 * hand it to BaseApplication. getPointsConfig requests the list and, when the reply is non-empty,
 * replaces the cached list and stores it as JSON under TT_POINT_CONFIG. getmContactsResponseInfo
 * serves that cache and refills it from the stored JSON whenever the cache is null or empty.
 */
package com.solsaro.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.PointsConfigResponse;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小红花相关API
 */
public class PointAction {
    private static PointAction mPointAction;
    private Gson mGson;
    private List<PointsConfigResponse> mContactsResponseInfo;

    public PointAction() {
        super();
        mGson = new Gson();
    }

    public static PointAction getInstance() {
        if (mPointAction == null) {
            mPointAction = new PointAction();
        }
        return mPointAction;
    }

    public static void addPointByLoginUser(int addNumber, User loginUser) {
        loginUser.setPoint(loginUser.getPoint() + addNumber);
        loginUser.update();
        BaseApplication.updateLoginUser(loginUser);
    }

    public static void minusPointByLoginUser(int minusNumber, User loginUser) {
        // The sign is forced negative, so both 5 and -5 subtract 5 points.
        addPointByLoginUser(0 - Math.abs(minusNumber), loginUser);
    }

    public void getPointsConfig() {
        VolleyResultAction listener = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a list
                // of PointsConfigResponse rather than raw maps.
                Type listtype = new TypeToken<List<PointsConfigResponse>>() {
                }.getType();
                List<PointsConfigResponse> responseInfo = mGson.fromJson(response.toString(), listtype);
                // A null or empty reply leaves the cached and stored configuration unchanged.
                if (responseInfo != null && !responseInfo.isEmpty()) {
                    // Going through the getter makes sure the cached list exists. It is then
                    // refilled in place, so the mContactsResponseInfo written below is this same
                    // list.
                    List<PointsConfigResponse> localContacts = getmContactsResponseInfo();
                    localContacts.clear();
                    localContacts.addAll(responseInfo);
                    SpTool.getInstance().edit().put(
                            "TT_POINT_CONFIG",
                            mGson.toJson(mContactsResponseInfo)).commit();
                } else {
                    Log.e("TT",
                            "小红花配置获取失败   数据不合法");
                }

            }

            @Override
            public void requestError(VolleyError volleyError) {
                HttpClient.requestVolleyError(volleyError, null);
                Log.e("TT", "小红花配置获取失败  ERROR");
            }
        };

        Map<String, String> paramMap = new HashMap<String, String>();

        HttpClient.getInstance().get("/v1/app/pointsconfig",
                listener, paramMap);
    }

    public List<PointsConfigResponse> getmContactsResponseInfo() {
        // An empty cache counts as missing, so while the stored list is empty every call re-reads
        // and re-parses the preference.
        if (mContactsResponseInfo == null || mContactsResponseInfo.isEmpty()) {
            String pointsConfig = SpTool.getInstance().get(
                    "TT_POINT_CONFIG", "[]")
                    .toString();
            if (!TextUtils.isEmpty(pointsConfig)) {
                Type listtype = new TypeToken<List<PointsConfigResponse>>() {
                }.getType();
                mContactsResponseInfo = mGson.fromJson(pointsConfig, listtype);
            }
            // Guarantees a non-null list, for example when the stored text parses to null.
            if (mContactsResponseInfo == null) {
                mContactsResponseInfo = new ArrayList<PointsConfigResponse>();
            }
        }
        return mContactsResponseInfo;
    }

}
