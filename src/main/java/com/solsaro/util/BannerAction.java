/*
 * Keeps the current user's banner list in a lazily created singleton, backed by the TT_BANNER
 * entry in SpTool. getBannerList fills the in-memory list from that stored JSON on first use and
 * falls back to one default banner built from string resources. getBannerByNet fetches the list
 * through Volley, refills the same in-memory list in place, broadcasts action.refreshBanner when
 * the new JSON differs from the stored copy, and then stores the new JSON. Both methods share
 * mContactsResponseInfo, so a list already handed out by getBannerList shows the network result
 * once it arrives.
 */
package com.solsaro.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.example.client_util.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.beans.Banner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAction {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static BannerAction mPointAction;
    /**
     * Null until getBannerList or a successful request fills it; after that the same list object
     * is cleared and refilled rather than replaced.
     */
    private List<Banner> mContactsResponseInfo;
    private Gson mGson = new Gson();

    public static BannerAction getInstance() {
        if (mPointAction == null) {
            mPointAction = new BannerAction();
        }
        return mPointAction;
    }

    public void getBannerByNet() {

        Map<String, String> putMap = new HashMap<String, String>();
        // Only the user id is sent, under the key that matches the {id} placeholder in the request
        // path.
        putMap.put("id", BaseApplication.getUserId_2());

        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {

                // Gson needs a TypeToken to keep the generic element type, so the JSON array is
                // parsed into Banner objects.
                Type listType = new TypeToken<List<Banner>>() {
                }.getType();
                List<Banner> contactsResponseInfo = mGson.fromJson(response.toString(), listType);

                // A null or empty result leaves both the cache and the stored JSON untouched, so
                // the previous banners stay.
                if (contactsResponseInfo != null && !contactsResponseInfo.isEmpty()) {

                    // Going through getBannerList makes sure the cache exists; the returned list
                    // is mContactsResponseInfo itself, so clearing and refilling it updates the
                    // list for anyone already holding it.
                    List<Banner> list = getBannerList();
                    list.clear();
                    list.addAll(contactsResponseInfo);
                    // The stored copy is read before it is overwritten below, so this compares old
                    // and new JSON; with nothing stored, the default "[]" differs from any
                    // non-empty result and the broadcast fires.
                    String outJson = SpTool.getInstance().get("TT_BANNER", "[]").toString();
                    String newJSon = mGson.toJson(contactsResponseInfo);
                    if (!outJson.isEmpty() && !newJSon.isEmpty()) {
                        if (!outJson.equals(newJSon)) {
                            Intent intentRefreshBanner = new Intent();
                            intentRefreshBanner.setAction("action.refreshBanner");
                            BaseApplication.getInstance_2().sendBroadcast(intentRefreshBanner);
                        }
                    }
                    // mContactsResponseInfo now holds the same banners as contactsResponseInfo, so
                    // this stores the new list.
                    SpTool.getInstance().put("TT_BANNER", mGson.toJson(mContactsResponseInfo));

                } else {
                    Log.e("TT", "Banner配置获取失败   数据不合法");
                }
            }

            @Override
            public void requestError(VolleyError e) {
                VolleyActivity.requestVolleyError(e, null);
                Log.e("TT", "Banner配置获取失败  ERROR");

            }
        };
        VolleyActivity.getVolleyActivity().getJsonArrayRequest("/v1/person/{id}/banner", 0, volleyResultAction, putMap, null);

    }

    public List<Banner> getBannerList() {

        // Reloads from storage whenever the cache is null or empty, so an emptied list is rebuilt
        // on the next call.
        if (mContactsResponseInfo == null || mContactsResponseInfo.isEmpty()) {

            String configStr = SpTool.getInstance().get("TT_BANNER", "[]").toString();
            if (!TextUtils.isEmpty(configStr)) {
                Type listType = new TypeToken<List<Banner>>() {
                }.getType();
                mContactsResponseInfo = mGson.fromJson(configStr, listType);
            }
            // Stored "[]" parses to an empty list and lands here as well, so callers get at least
            // one banner.
            if (mContactsResponseInfo == null || mContactsResponseInfo.isEmpty()) {

                mContactsResponseInfo = new ArrayList<Banner>();
                Banner b = new Banner();
                b.setImage(BaseApplication.getInstance_2().getApplicationContext().getResources().getString(R.string.x_banner_default_img));
                b.setUrl(BaseApplication.getInstance_2().getApplicationContext().getResources().getString(R.string.x_banner_default_url));
                mContactsResponseInfo.add(b);

            }
        }

        return mContactsResponseInfo;
    }

}
