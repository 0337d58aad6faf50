/*
 * Reads and updates class attendance (check-in) for a given date through HttpClient's v2 paths.
 * getKlassDetail parses the reply into a KlassDetailResponse, converts it through
 * KlassCheckOperations with the save flag set to false, and returns the KlassCheck.
 * updateKlassCheck sends a roll-call body with PUT to the same path and hands back the raw reply
 * without touching local storage.
 */
package com.solsaro.dao.request;

import com.solsaro.dao.beans.KlassDetailResponse;
import com.solsaro.dao.beans.RequestRollCall;
import com.solsaro.dao.operate.KlassCheckOperations;
import com.solsaro.dao.parent.KlassCheck;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级请求类
 */
public class KlassRequest extends BaseRequest{
	
	/**
	 * Set up when the request object is built, so BaseApplication must already be running by then.
	 */
	private KlassCheckOperations mKlassCheckOperations = KlassCheckOperations.getInstance(BaseApplication.getInstance());
	
	/**
	 * 
	 * @Description 获取签到详情
	 * @param groupId
	 * @param date
	 * @param callbackAction
	 */
	public void getKlassDetail(final String groupId, final String date,final CallbackAction callbackAction){
		
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				// Only a null reply is treated as an error; any non-null reply is parsed and
				// passed on.
				if(response != null){
					KlassDetailResponse klassDetail = mGson.fromJson(response.toString(), KlassDetailResponse.class);
					KlassCheck klassCheck = mKlassCheckOperations.saveKlassCheckByResponse(klassDetail, false);
					callbackAction.success(klassCheck);
				}else{
					callbackAction.error(0,null);
				}
			}

			@Override
			public void requestError(VolleyError e) {
				callbackAction.error(0,e);
			}
		};
		
		HashMap<String,String> urlMap = new HashMap<String, String>();
		urlMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
		urlMap.put("kid", groupId);
		urlMap.put("date", date);
		// {kid} is filled with the class id and {date} with the date string exactly as the caller
		// gave it.
		HttpClient.getInstance().get("/v2/person/{id}/klass/{kid}/check-in/{date}", volleyResultAction, urlMap);
	}
	
	
	/**
	 * 
	 * @Description 更新考勤
	 * @param klassCheck
	 * @param rrCall
	 * @param callbackAction
	 */
	public void updateKlassCheck(final KlassCheck klassCheck, RequestRollCall rrCall,final CallbackAction callbackAction){
		
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				if(response != null){
					// The raw reply is passed on unchanged; no local KlassCheck is updated here.
					callbackAction.success(response);
				}else{
					callbackAction.error(0,null);
				}
			}
			
			@Override
			public void requestError(VolleyError e) {
				callbackAction.error(0,e);
			}
		};
		
		JSONObject requestJSONObject = null;
		try {
			// The roll call is turned into JSON by Gson. If that cannot be parsed into a
			// JSONObject, the error is reported before any request is sent.
			requestJSONObject = new JSONObject(mGson.toJson(rrCall));
		} catch (JSONException e) {
			e.printStackTrace();
			callbackAction.error(0,null);
			return;
		}
		
		HashMap<String,String> urlMap = new HashMap<String, String>();
		urlMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
		// The path uses the class id and date stored on the KlassCheck, so the PUT targets the
		// same record that getKlassDetail loaded.
		urlMap.put("kid", klassCheck.getKlass_id());
		urlMap.put("date", klassCheck.getDate());
		HttpClient.getInstance().put("/v2/person/{id}/klass/{kid}/check-in/{date}", volleyResultAction, urlMap,requestJSONObject);
	}
}
