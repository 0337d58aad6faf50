/*
 * Wraps user-related server calls for a given Activity and reports results through CallbackAction.
 * User-info load and update go through UserRepository's bolts Tasks, which are mapped to success
 * or error(-1, …). The other calls build requests for HttpClient, where paramMap fills {id}-style
 * path placeholders, and parse replies with a shared Gson. HTTP failures are shown with
 * HttpClient.requestVolleyError against mActivity.
 */
package com.solsaro.ui.mine;

import android.app.Activity;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.KlassChildren;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.repositories.UserRepository;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineSvrRequest {
	public Activity mActivity;
	/**
	 * Used as JSON field names in request bodies; KEY_MOBILE is the search key in
	 * getMobileRegistrationStateAsync.
	 */
	public static final String KEY_SIGNATURE = "signature";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_NAME = "name";
	public static final String KEY_GENDER = "gender";
    public static final String KEY_AVATAR = "avatar";

	private Gson mGson;

    private UserRepository mUserRepository;

    public MineSvrRequest(Activity activity, UserRepository userRepository) {
		mActivity = activity;
        mUserRepository = userRepository;
		mGson = new Gson();
	}

	public void showToastMsg(String msg) {
		DialogToolbox.showPromptMin(mActivity, msg);
	}

    /**
     * Still starts the load; with a null callback the result is just dropped.
     */
    public void requestUserInfoAsync() {
        requestUserInfoAsync(null);
    }

	public void requestUserInfoAsync(final CallbackAction back) {
        mUserRepository.loadCurrentUserFormServer().continueWith(new Continuation<PersonResponse, Void>() {
            public Void then(Task<PersonResponse> task) throws Exception {
                if (back!=null) {
                    // A faulted or cancelled task becomes error(-1, task.getError()); any other
                    // task passes its PersonResponse to success.
                    if (!task.isFaulted() && !task.isCancelled())
                        back.success(task.getResult());
                    else
                        back.error(-1, task.getError());
                }
                return null;
            }
        });
	}

	/**
	 * String.valueOf turns a null value into the text "null", so ("mobile", null) yields
	 * {"mobile":"null"}; a JSONException makes the method return null.
	 */
	private JSONObject createSimpleJsonKVPairObj(String keyStr, String valStr) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put(keyStr, String.valueOf(valStr));
		}
		catch (JSONException e) { e.printStackTrace(); }
		return obj;
	}

	/**
	 * Returns null if jsonStr does not parse.
	 */
	private JSONObject createJsonObj(String jsonStr) {
		JSONObject obj = null;
		try { obj = new JSONObject(jsonStr); }
		catch (JSONException e) { e.printStackTrace(); }
		return obj;
	}

    public void updateUserInfoAsync(final String name, final String value, final CallbackAction back) {
        // Same Task-to-callback mapping as requestUserInfoAsync, with the BaseResponse as the
        // success value.
        mUserRepository.update(name, value).continueWith(new Continuation<BaseResponse, Void>() {
            public Void then(Task<BaseResponse> task) throws Exception {
                if ( back!=null ) {
                    if (!task.isFaulted() && !task.isCancelled())
                        back.success(task.getResult());
                    else
                        back.error(-1, task.getError());
                }
                return null;
            }
        });
    }

	/**
	 * Gson fills _id from the same-named key in the reply.
	 */
	public class MobileRegistrationCheckResult { String _id; }

	public void getMobileRegistrationStateAsync(String userId, String mobile, final CallbackAction callback) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("id", userId);

		// The body is {"mobile": mobile}, and paramMap supplies {id}.
		JSONObject serachKeyVal = createSimpleJsonKVPairObj(KEY_MOBILE, mobile);

		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override public void requestSuccess(Object response) {
				// A null or empty body makes ret null, and success then receives null.
				MobileRegistrationCheckResult ret = mGson.fromJson(response.toString(), MobileRegistrationCheckResult.class);
				if (callback!=null) callback.success(ret != null ? ret._id : null);
			}

			@Override public void requestError(VolleyError e) {
				// The callback receives error(0, null), before the error is shown to the user.
				if (callback!=null) callback.error(0, null);
				HttpClient.requestVolleyError(e, mActivity);
			}
		};

		HttpClient.getInstance().post("/v1/person/{id}/registration", volleyResultAction, paramMap, serachKeyVal);
	}

    public void requestUserChildAsync(String userId, final CallbackAction back) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", userId);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override public void requestSuccess(Object response) {
                Log.d("requestUserChildAsync", "Response = " + response.toString());
                // A TypeToken keeps the List element type through generic erasure, so Gson builds
                // KlassChildren objects rather than maps.
                Type listType = new TypeToken<List<KlassChildren>>() {}.getType();
                List<KlassChildren> kidList = mGson.fromJson(response.toString(), listType);
                if (back!=null)
                    back.success(kidList);
            }

            // Failures are only shown and logged; back is never called here.
            @Override public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, mActivity);
                Log.e("requestUserChildAsync", "Result error " + e.toString());
            }
        };

        HttpClient.getInstance().get("/v1/person/{id}/child", volleyResultAction, paramMap);
    }

    /**
     * Gson writes these fields under their own names as the invitation body.
     */
    public class InvitationInfo {
        public String[] children;
        public String relation;
        public String describe;
    }

    public void sendInvitationAsync(String userId, String[] kidsIDs, String relation, String relationExtra, String invitationID, final CallbackAction callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", userId);
        paramMap.put("registrationId", invitationID);

        InvitationInfo info = new InvitationInfo();
        info.children = kidsIDs;
        info.relation = relation;
        info.describe = relationExtra;
        // Goes through a JSON string because HttpClient takes a JSONObject. Gson leaves null
        // fields out by default, so children ["a"], relation "x" and a null extra give
        // {"children":["a"],"relation":"x"}.
        JSONObject invitationInfo = createJsonObj(mGson.toJson(info));
        Log.d("sendInvitationAsync", "invitation info = " + invitationInfo.toString());

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override public void requestSuccess(Object response) {
                Log.d("sendInvitationAsync", "Response = " + response.toString());

                BaseResponse message = mGson.fromJson(response.toString(), new TypeToken<BaseResponse>(){}.getType());
                // On 200 the callback gets the raw response, not the parsed message; other codes
                // give error(0, response) and then the server message is shown.
                if ( message != null && message.code == 200 ) {
                    DialogToolbox.showPromptMin(mActivity, message.message);
                    if (callback != null) callback.success(response);
                } else {
                    if ( callback != null ) callback.error(0, response);
                    HttpClient.responeMessageError(message, mActivity);
                }
            }

            @Override public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, mActivity);
                Log.e("sendInvitationAsync", "Result error " + e.toString());
                if (callback != null) callback.error(0, e);
            }
        };

        HttpClient.getInstance().put("/v1/person/{id}/registration/{registrationId}", volleyResultAction, paramMap, invitationInfo);
    }
}
