/*
 * Keeps the banner list for the logged-in user in memory, backed by a JSON copy held through
 * SpTool under the key "TT_BANNER". getBannerList fills the in-memory list lazily from that copy
 * and falls back to a single default banner built from string resources when nothing usable is
 * stored. getBannerByNet fetches the list from the server and replaces the in-memory contents in
 * place. It broadcasts "action.refreshBanner" when the new list, serialized, differs from the
 * stored JSON, and then rewrites the stored copy.
 */
package com.solsaro.dao.operate;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.Banner;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.HttpClient;
import com.solsaro.util.SpTool;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAction {
    /**
     * Single list shared by every caller of getBannerList; getBannerByNet refills this same
     * object, so references already handed out see the new banners.
     */
    private List<Banner> mContactsResponseInfo;
    private Gson mGson = new Gson();

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static BannerAction mPointAction = null;

    public static BannerAction getInstance(){
        if (mPointAction == null) {
            mPointAction = new BannerAction();
        }
        return mPointAction;
    }

    public void getBannerByNet() {
        Map<String, String> putMap = new HashMap<String, String>();
        // Sent with the request under the key "id", matching the {id} segment of the request path.
        putMap.put("id", BaseApplication.getLoginUser().getUser_id());
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                Type listType = new TypeToken<List<Banner>>() {
                }.getType();
                List<Banner> contactsResponseInfo = mGson.fromJson(response.toString(), listType);
                // A null or empty reply leaves the in-memory list and the stored JSON untouched
                // and only logs.
                if (contactsResponseInfo != null && !contactsResponseInfo.isEmpty()) {
                    // Going through getBannerList makes sure the field is initialised; clear and
                    // addAll then keep the same list object rather than replacing it.
                    List<Banner> list = getBannerList();
                    list.clear();
                    list.addAll(contactsResponseInfo);

                    // Read before the new list is written back, so the comparison is old stored
                    // JSON against the new reply; saving first would make the two always equal and
                    // no broadcast would be sent.
                    String outjson = SpTool.getInstance().get("TT_BANNER", "[]").toString();
                    String newJson = mGson.toJson(contactsResponseInfo);
                    // Notify listeners only when the cached banner configuration has changed
                    if (!outjson.isEmpty() && !newJson.isEmpty() && !outjson.equals(newJson)) {
                        BaseApplication.getInstance().sendBroadcast("action.refreshBanner");
                    }

                    // Serializes the field, which after the refill above holds the same banners as
                    // the reply.
                    SpTool.getInstance().edit()
                            .put("TT_BANNER", mGson.toJson(BannerAction.this.mContactsResponseInfo))
                            .commit();
                } else {
                    Log.e("TT", "Banner配置获取失败   数据不合法");
                }
            }

            @Override
            public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, null);
                Log.e("TT", "Banner配置获取失败  ERROR");
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/banner", volleyResultAction, putMap);
    }


    /**
     * Returns the field when it is non-empty; otherwise parses the stored JSON (default "[]",
     * which gives an empty list) and, if that is still empty, builds a one-item list with the
     * default image and URL resources, so the result is never null or empty.
     */
    public List<Banner> getBannerList() {
        if (mContactsResponseInfo == null
                || mContactsResponseInfo.isEmpty()) {
            String outjson = SpTool.getInstance().get("TT_BANNER", "[]").toString();
            if (!TextUtils.isEmpty(outjson)) {
                Type listType = new TypeToken<List<Banner>>() {
                }.getType();
                mContactsResponseInfo = mGson.fromJson(outjson, listType);
            }
            if (mContactsResponseInfo == null || mContactsResponseInfo.isEmpty()) {
                mContactsResponseInfo = new ArrayList<>();
                Banner m =new Banner();
                m.setImage(
                        BaseApplication.getInstance()
                                .getApplicationContext()
                                .getResources()
                                .getString(R.string.x_banner_default_img));
                m.setUrl(
                        BaseApplication.getInstance()
                                .getApplicationContext()
                                .getResources()
                                .getString(R.string.x_banner_default_url));
                mContactsResponseInfo.add(m);
            }

        }
        return mContactsResponseInfo;
    }
	
}
