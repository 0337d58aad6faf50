/*
 * Registers the device's push client id with the server for the logged-in user and turns push on
 * once the server accepts it. noticeServerUpdateId skips a call in four cases: logged out, a blank
 * id, the id already registered, or a request still pending. Otherwise it sends a PUT and records
 * the id only on a 200 reply. stopPush forgets the id and shuts the push service off.
 */
package com.solsaro.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.GTPushRequest;
import com.solsaro.ui.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAction {

	private static PushAction mPushAction = null;
	/**
	 * True from sending the PUT until one of its callbacks runs. It blocks overlapping requests.
	 */
	private boolean isSync;
	private String mClientId;
	private static Gson mGson = new Gson();

	public static PushAction getInstance() {
		if (mPushAction == null) {
			mPushAction = new PushAction();
		}
		return mPushAction;
	}

	public void syncClientIdToServer(String userId) {
		String clientId = PushManager
				.getInstance().getClientid(BaseApplication.getInstance());
		noticeServerUpdateId(clientId, userId);
	}

	/**
	 * 注册服务器，登录同步
	 * 
	 * @param clientId
	 */
	public void noticeServerUpdateId(final String clientId, String userId) {
		// Locking on this makes the checks and the setting of isSync atomic across threads.
		synchronized(this) {
			if (!BaseApplication.getInstance().hasLogin()) {
				Log.e("TT", "个推:账户未登录，取消同步服务器");
				return;
			}
			if (TextUtils.isEmpty(clientId)) {
				Log.e("TT", "个推:个推登录失败，clientId不正确");
				return;
			}
			if (clientId.equalsIgnoreCase(mClientId) || isSync) {
				return;
			}
			Log.i("TT", "个推:同步clientId到服务器");
			isSync = true;
			Map<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("id", userId);
			GTPushRequest br = new GTPushRequest();
			br.setName("gtClientId");
			br.setValue(clientId);			
			JSONObject requestJSONObject;
			try {
				// The body is made by serializing the GTPushRequest with Gson and reparsing the
				// text as a JSONObject, which gives a name/value pair named gtClientId.
				requestJSONObject = new JSONObject(mGson.toJson(br));
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.i("TT", "个推:登录请求数据构成失败");
				return;
			}
			VolleyResultAction volleyResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					BaseResponse br = mGson.fromJson(response.toString(),
							BaseResponse.class);
					if (br != null && br.code==200) {
						mClientId = clientId;
						Log.i("TT", "个推:个推登录成功 message:" + br.message);
						PushManager
								.getInstance()
								.turnOnPush(BaseApplication.getInstance());
					} else {
						HttpClient.responeMessageError(br, null);
						Log.e("TT", "个推:个推登录失败，服务器返回登录错误");
					}
					// Cleared after both success and failure, so a later call can retry.
					isSync = false;
				}

				@Override
				public void requestError(VolleyError volleyError) {
					isSync = false;
					HttpClient.requestVolleyError(volleyError, null);
				}

			};

			HttpClient.getInstance().put("/v1/person/{id}/thirdparty",
					volleyResultAction, parameterMap, requestJSONObject);
		}
	}

	public void stopPush() {
		// An empty string never equals a non-empty id, so the next notice is sent again.
		mClientId = "";
		PushManager.getInstance()
				.stopService(BaseApplication.getInstance());
		PushManager.getInstance()
				.turnOffPush(BaseApplication.getInstance());
	}
}
