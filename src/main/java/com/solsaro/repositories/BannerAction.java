/*
 * Singleton that loads the banner list for a user over HTTP, keeps it in memory and persists it as
 * JSON under the TT_BANNER key through SpTool. getBannerList serves the cached list, falling back
 * to the stored JSON and then to one default banner built from string resources. A successful,
 * non-empty fetch refills that same list in place, saves it, and broadcasts action.refreshBanner
 * when the new JSON differs from what was stored.
 */
package com.solsaro.repositories;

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
	// 实例
	private static BannerAction mPointAction;

	private List<Banner> mContactsResponseInfo;

	private Gson mGson = new Gson();

	// 获取实例
	public static BannerAction getInstance() {
		if (mPointAction == null) {
			mPointAction = new BannerAction();
		}
		return mPointAction;
	}

	/**
	 * 获取Banner 配置
	 */
	public void getBannerByNet(String userId) {
		Map<String, String> putMap = new HashMap<String, String>();
		putMap.put("id", userId);

		VolleyResultAction volleyResultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object object) {
				// 定义Type
				Type listType = new TypeToken<List<Banner>>() {
				}.getType();
				List<Banner> contactsResponseInfo = mGson.fromJson(object.toString(),
						listType);// 获取

				if (contactsResponseInfo == null || contactsResponseInfo.isEmpty()) {
					Log.e("TT", "Banner配置获取失败   数据不合法");
				} else {
					// getBannerList returns the mContactsResponseInfo list itself, so clearing and
					// refilling it updates the cache and any holder of that reference, and the
					// save below writes the new data.
					List<Banner> list = getBannerList();
					list.clear();
					list.addAll(contactsResponseInfo);

					String outJson = SpTool.getInstance().get("TT_BANNER", "[]").toString();
					String newJSon = mGson.toJson(contactsResponseInfo);
					// The stored value defaults to "[]", so a first fetch with nothing saved also
					// broadcasts; identical data serializes identically and sends nothing.
					if (!outJson.isEmpty() && !newJSon.isEmpty() && !outJson.equals(newJSon)) {
						BaseApplication.getInstance().sendBroadcast("action.refreshBanner");
					}

					// 保存
					SpTool.getInstance()
							.edit()
							.put("TT_BANNER", mGson.toJson(mContactsResponseInfo))
							.commit();// 保存
				}
			}

			@Override
			public void requestError(VolleyError error) {
				HttpClient.requestVolleyError(error, null);
				Log.e("TT", "Banner配置获取失败"+" "+" ERROR");

			}
		};
		HttpClient.getInstance().get("/v1/person/{id}/banner", volleyResultAction, putMap);

	}

	/**
	 * 获取 数据集
	 */
	public List<Banner> getBannerList() {
		// 判断 数据集 是否为空
		if (mContactsResponseInfo == null || mContactsResponseInfo.isEmpty()) {
			String configStr = SpTool.getInstance().get("TT_BANNER", "[]").toString();
			// 不为空的话
			if (!TextUtils.isEmpty(configStr)) {
				// 定义Type
				Type listType = new TypeToken<List<Banner>>() {
				}.getType();
				// 存入 数据集
				mContactsResponseInfo = mGson.fromJson(configStr, listType);// 获取上一次的数据
			}
			//如果还是为空
			if(mContactsResponseInfo == null || mContactsResponseInfo.isEmpty()){
				// Saved JSON "[]" parses to an empty list and lands here too, so callers get at
				// least the default banner, which is kept in memory but not saved.
				mContactsResponseInfo = new ArrayList<>();
				Banner b = new Banner();
				b.setImage(BaseApplication.getInstance().getApplicationContext().getResources().getString(R.string.x_banner_default_img));
				b.setUrl(BaseApplication.getInstance().getApplicationContext().getResources().getString(R.string.x_banner_default_url));
				mContactsResponseInfo.add(b);
			}
		}
		return mContactsResponseInfo;
	}


}
