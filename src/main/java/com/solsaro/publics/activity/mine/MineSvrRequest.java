/*
 * Wraps the signed-in user's profile calls to the server: fetching and editing the person record,
 * changing the password, checking in, looking up a mobile number, listing children, sending an
 * invitation and asking for the latest app version. Each call builds a param map whose keys match
 * the braces placeholders in the path, such as the current user id for {id}. It may also build a
 * JSON body, and it passes a VolleyResultAction whose callbacks decode the reply with the shared
 * Gson and report to a CallbackAction. Single-field edits all go through the private
 * updateUserInfoAsync. On success the public wrappers patch the cached login user, persist it
 * through UserInfoAction and broadcast action.refreshLoginUserInfo. One loading dialog and one
 * toast are reused by every call on the same instance.
 */
package com.solsaro.publics.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.KlassChildren;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.login.UserInfoAction;
import com.solsaro.upload.QiniuUploadManager;
import com.solsaro.util.AeSimpleSHA1;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 模块Server Request
 */
public class MineSvrRequest {
	/**
	 * Values used as the "name" field of an update body; KEY_MOBILE is instead the key of the
	 * registration lookup body.
	 */
	public static final String KEY_GENDER = "gender";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_NAME = "name";
	public static final String KEY_SIGNATURE = "signature";
	public static final String KEY_AVATAR = "avatar";
	
	/**
	 * Context for toasts, dialogs and the error messages shown by VolleyActivity.
	 */
	private Activity mActivity;
	/**
	 * Used only by requestUserInfoAsync to store the fetched person and get back a User.
	 */
	private DbUserOperations mDbUserOperations;
	private Gson mGson;
	/**
	 * Created lazily and reused, so a new message replaces the text of the same toast instead of
	 * queuing another one.
	 */
	private Toast mToast;
    /**
     * One loading dialog shared by the update, password and check-in calls: shown just before the
     * request and dismissed in the result callbacks.
     */
    private Dialog mDialogRequest;
	
	public MineSvrRequest(Activity activity) {
		this.mActivity = activity;
		this.mDbUserOperations = DbUserOperations.getInstance(activity);
		this.mGson = new Gson();
		
        mDialogRequest = Prompt.loadingDialog(mActivity, R.string.x_request);
	}
	
	/**
	 * The first call creates the toast with empty text; every call then sets the text and shows it
	 * again.
	 */
	public void showToastMsg(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(mActivity, "", Toast.LENGTH_SHORT);
		}
		mToast.setText(msg);
		mToast.show();
	}
	
	/**
	 * Same fetch without a callback; the result is still stored and the login user updated.
	 */
	public void requestUserInfoAsync() {
		requestUserInfoAsync(null);
	}
	
	/**
	 * 获取登录用户信息
	 * id 已经登录的帐号id
	 */
	public void requestUserInfoAsync(final CallbackAction back) {
		// (1) URL params map
		Map<String, String> paramMap = new HashMap<String, String>();
		// Id of the currently signed-in user, matching the {id} placeholder of the path.
		paramMap.put("id", BaseApplication.getUserId_2());
		// (2) volley actioner
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				// ((1)) result decode and store to DB
				PersonResponse br = mGson.fromJson(response.toString(), PersonResponse.class);
				// The reply is handed to the DB layer before its code is checked; a null User from
				// it is treated the same as a non-200 code.
				User user = mDbUserOperations.savePersonResponse(br);

                if(br.code != 200 || user == null) {
                    // ((2)) error message
                    VolleyActivity.responeMessageError(br, mActivity);
                    if(back != null) {
                        // Type 1 means the server answered but the result was rejected or not
                        // stored; requestError below uses type 0 for transport failures.
                        back.error(1, br);
                    }
                    return;
                }

				// ((3)) update AccountManager's local user by server result
				UserInfoAction.getInstance().updateLoginUser(user);
                if(back != null) {
                    back.success(br);
                }
			}

			@Override
			public void requestError(VolleyError error) {
                if(back != null) {
                    // The callback hears of the failure before the Volley error message is shown.
                    back.error(0, error);
                }
				VolleyActivity.requestVolleyError(error, mActivity);
			}
		};
		// (3) start request
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}", Request.Method.GET,
				volleyResultAction, paramMap, null);
	}

	/**
	 * Builds {"name": name, "value": value}; String.valueOf turns a null argument into the text
	 * "null", so ("gender", null) gives {"name":"gender","value":"null"}. Returns null only if put
	 * throws.
	 */
	private JSONObject createSimpleJsonNVObj(String name, String value) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("name", String.valueOf(name));
			obj.put("value", String.valueOf(value));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Builds a one-key object, e.g. ("mobile", "123") gives {"mobile":"123"}; nulls become "null"
	 * as above.
	 */
	private JSONObject createSimpleJsonKVPairObj(String keyStr, String valStr) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put(String.valueOf(keyStr), String.valueOf(valStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Parses the text; on malformed JSON the trace is printed and null is returned.
	 */
	private JSONObject createJsonObj(String jsonStr) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * ((1))<CallbackAction>
	 * updateUserInfoAsync
	 * 上传修改用户信息
	 * @param name 修改字段名
	 * @param value 修改字段新值
	 * @param back 成功或失败后的回调
	 */
	private void updateUserInfoAsync(String name, String value, CallbackAction back) {
		// E.g. (KEY_NICKNAME, "Tom") sends {"name":"nickname","value":"Tom"} as the PUT body.
		JSONObject keyValToUpdate = createSimpleJsonNVObj(name, value);
		updateUserInfoAsync(keyValToUpdate, back);
	}


	/**
	 * ((1))<CallbackAction>
	 * updateUserInfoAsync
	 * 上传修改用户信息
	 * @param keyValToUpdate 修改内容
	 * @param back 成功或失败的回调
	 */
	private void updateUserInfoAsync(JSONObject keyValToUpdate, final CallbackAction back) {
		// (1) URL params map
		Map<String, String> putMap = new HashMap<>();
        putMap.put("id", BaseApplication.getUserId_2());
		Log.d("updateUserInfoAsync", "param = " + keyValToUpdate);
		// (2) volley actioner
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
                // Dismissed first so the loading dialog closes whichever branch follows.
                mDialogRequest.dismiss();
				// ((1)) result decode
				Log.d("updateUserInfoAsync", "Response = " + response.toString());
				BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
				// Success needs both a decoded body and code 200; the server's message is then
				// toasted.
				if (br != null && br.code == 200) {
                    showToastMsg(br.message);
					if(back != null) {
						back.success(br);
					} else {
						// With no callback the server message is only logged.
						Log.e("updateUserInfoAsync", br.message);
					}
				} else {
					// ((3)) error message
					VolleyActivity.responeMessageError(br, mActivity);
				}
			}

			@Override
			public void requestError(VolleyError e) {
                mDialogRequest.dismiss();
				// Transport failure reaches the callback as type 0 with a null payload.
				back.error(0, null);
				VolleyActivity.requestVolleyError(e, mActivity);
			}
		};
		// (3) start request
        mDialogRequest.show();
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}", Request.Method.PUT,
				volleyResultAction, putMap, keyValToUpdate);
	}

	/**
	 * ((2))<void>
	 * updateUserNicknameAsync
	 * 更新用户昵称
	 * @param nickname 用户昵称
	 * @param mDaolog 弹出窗口
	 */
	public void updateUserNicknameAsync(final String nickname, final Dialog mDaolog) {
		// The callback runs only on code 200: it patches the cached user, persists it, broadcasts
		// the refresh action and closes the caller's edit dialog. The error branch is empty, so on
		// failure that dialog stays open.
		updateUserInfoAsync(KEY_NICKNAME, nickname, new CallbackAction() {
			@Override
			public void success(Object obj) {
				BaseApplication.getLoginUser().setNickName(nickname);
                UserInfoAction.getInstance().updateLoginUser(BaseApplication.getLoginUser());

                //广播广播
                Intent intentInvitation = new Intent();
                intentInvitation.setAction("action.refreshLoginUserInfo");
                BaseApplication.getInstance_2().sendBroadcast(intentInvitation);

                mDaolog.dismiss();
			}

			@Override
			public void error(int type, Object obj) {

			}
		});
	}

	/**
	 * ((2))<void>
	 * updateUserNameAsync
	 * 更新用户姓名
	 * @param name 用户姓名
	 * @param mDaolog 弹出窗口
	 */
	public void updateUserNameAsync(final String name, final Dialog mDaolog) {
		// Same sequence as the nickname update, for the real name field.
		updateUserInfoAsync(KEY_NAME, name, new CallbackAction() {
			@Override
			public void success(Object obj) {
				BaseApplication.getLoginUser().setName(name);
                UserInfoAction.getInstance().updateLoginUser(BaseApplication.getLoginUser());

                //广播广播
                Intent intentInvitation = new Intent();
                intentInvitation.setAction("action.refreshLoginUserInfo");
                BaseApplication.getInstance_2().sendBroadcast(intentInvitation);

                mDaolog.dismiss();
			}

			@Override
			public void error(int type, Object obj) {

			}
		});
	}

	/**
	 * ((2))<void>
	 * updateUserGenderAsync
	 * 更新用户性别
	 * @param gender 用户性别
	 * @param mDaolog 弹出窗口
	 */
	public void updateUserGenderAsync(final String gender, final Dialog mDaolog) {
		// Same sequence for gender; the value is sent and cached exactly as the given string.
		updateUserInfoAsync(KEY_GENDER, gender, new CallbackAction() {
			@Override
			public void success(Object obj) {
				BaseApplication.getLoginUser().setGender(gender);
                UserInfoAction.getInstance().updateLoginUser(BaseApplication.getLoginUser());

                //广播广播
                Intent intentInvitation = new Intent();
                intentInvitation.setAction("action.refreshLoginUserInfo");
                BaseApplication.getInstance_2().sendBroadcast(intentInvitation);

                mDaolog.dismiss();
			}

			@Override
			public void error(int type, Object obj) {

			}
		});
	}

	/**
	 * ((2))<void>
	 * updateUserSignatureAsync
	 * 更新用户签名
	 * @param signature 用户签名
	 * @param mDaolog 弹出窗口
	 */
	public void updateUserSignatureAsync(final String signature, final Dialog mDaolog) {
		// Same sequence for the signature.
		updateUserInfoAsync(KEY_SIGNATURE, signature, new CallbackAction() {
			@Override
			public void success(Object obj) {
				BaseApplication.getLoginUser().setSignature(signature);
                UserInfoAction.getInstance().updateLoginUser(BaseApplication.getLoginUser());

                //广播广播
                Intent intentInvitation = new Intent();
                intentInvitation.setAction("action.refreshLoginUserInfo");
                BaseApplication.getInstance_2().sendBroadcast(intentInvitation);

                mDaolog.dismiss();
			}

			@Override
			public void error(int type, Object obj) {

			}
		});
	}
	
	/**
	 * 只更新自己的头像，不需要写入响应的回调信息
	 */
	public void updateUserAvatarAsync(String localPath, final ImageView boundImageView) {
		// Uploads the local file first; only after the upload reports success is the avatar field
		// of the person record changed.
		new QiniuUploadManager(mActivity, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// A null or failed upload ends here with no server update and no message.
				if (info == null || !info.isOK())
					return;
				// The upload key itself is what gets stored as the avatar value.
				final String newAvatarUrl = key;
				Log.d("updateUserAvatarAsync", "New avatar on QiNiu : " + newAvatarUrl);
				
				// Update newAvatarUrl to server
				updateUserInfoAsync(KEY_AVATAR, newAvatarUrl, new CallbackAction() {
					@Override
					public void success(Object obj) {
						Log.d("updateUserAvatarAsync", "New avatar update succeeded");
						BaseApplication.getLoginUser().setAvatar(newAvatarUrl);
                        UserInfoAction.getInstance().updateLoginUser(BaseApplication.getLoginUser());
                        Intent intentInvitation = new Intent();
                        intentInvitation.setAction("action.refreshLoginUserInfo");
                        BaseApplication.getInstance_2().sendBroadcast(intentInvitation);
					}

					@Override
					public void error(int type, Object obj) {
						Log.d("updateUserAvatarAsync", "New avatar update failed");
					}
				});
			}
		}).uploadImage(localPath);
	}
	
	/**
	 * updateUserPasswordAsyc
	 * 修改密码
	 * @param oldPwd  旧密码
	 * @param newPwd 新密码
	 */
	public void updateUserPasswordAsyc(String oldPwd, String newPwd, final Dialog mDaolog) {
		try {
			// Both passwords are replaced by the AeSimpleSHA1 hashes, so the request body carries
			// only the hashes.
			oldPwd = AeSimpleSHA1.SHA1(oldPwd);
			newPwd = AeSimpleSHA1.SHA1(newPwd);
			Map<String, String> putMap = new HashMap<>();
	        putMap.put("id", BaseApplication.getUserId_2());
			// Produces {"old":"<old hash>","new":"<new hash>"} by text formatting.
			JSONObject valsToUpdate = new JSONObject(String.format("{\"old\":\"%s\",\"new\":\"%s\"}", oldPwd, newPwd));
			// (2) volley actioner
			VolleyResultAction volleyResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					Log.d("updateUserPasswordAsyc", "Response = " + response.toString());
					BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
					if (br != null && br.code == 200) {
						// The caller's dialog closes only on success; on a rejected change it
						// stays open.
						mDaolog.dismiss();
						showToastMsg(br.message);
					} else {
						// ((3)) error message
						VolleyActivity.responeMessageError(br, mActivity);
					}
	                // The loading dialog is dismissed after either branch.
	                mDialogRequest.dismiss();
				}

				@Override
				public void requestError(VolleyError e) {
					VolleyActivity.requestVolleyError(e, mActivity);
	                mDialogRequest.dismiss();
				}
			};
			// (3) start request
	        mDialogRequest.show();
			VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/password", Request.Method.PUT,
					volleyResultAction, putMap, valsToUpdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 签到
	 */
	public void doUserCheckinAsync(final CallbackAction pointUpdateCallback) {
		// (1) URL params map
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", BaseApplication.getUserId_2());
		// (2) volley actioner
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				Log.d("updateUserPasswordAsyc", "Response = " + response.toString());
				BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
				if (br != null && br.code == 200) {
					showToastMsg(br.message);
					// Points are read before the profile is fetched again, so the gain can be
					// computed: old 120 and fetched 125 give the callback 5.
					final int oldPoints = BaseApplication.getLoginUser().getPoint();
					requestUserInfoAsync(new CallbackAction() {
						@Override
						public void success(Object obj) {
							// obj is the PersonResponse that requestUserInfoAsync passes to
							// success.
							int newPoint = ((PersonResponse)obj).points;
							if(pointUpdateCallback != null) {
								pointUpdateCallback.success(newPoint - oldPoints);
							}
						}
						@Override
						public void error(int type, Object obj) {
							
						}
					});
				} else {
					// ((3)) error message
					VolleyActivity.responeMessageError(br, mActivity);
				}
				// Dismissed right away, without waiting for the follow-up profile fetch.
				mDialogRequest.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				mDialogRequest.dismiss();
				VolleyActivity.requestVolleyError(e, mActivity);
			}
		};
		// (3) start request
		mDialogRequest.show();
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/checkin", Request.Method.POST,
				volleyResultAction, paramMap, null);
	}

	/**
	 * 验证手机号码是否已经被注册
	 */
	public void getMobileRegistrationStateAsync(String mobile, CallbackAction callback){
		// Volley Webrequest
		// (1) URL params map
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", BaseApplication.getUserId_2());
		// Request body is {"mobile": mobile}.
		JSONObject serachKeyVal = createSimpleJsonKVPairObj(KEY_MOBILE, mobile);
		final CallbackAction mCallbackAction = callback;
		Log.d("getMobileRegistrationStateAsync", "serachKeyVal = " + serachKeyVal.toString());
		// (2) volley actioner
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				Log.d("getMobileRegistrationStateAsync", "Response = " + response.toString());
				MobileRegistrationCheckResult ret = mGson.fromJson(response.toString(), MobileRegistrationCheckResult.class);
				if(mCallbackAction != null) {
					// Only _id is passed on; Gson leaves it null when the reply has no _id field,
					// and the callback interprets the value.
					mCallbackAction.success(ret._id);
				}
			}

			@Override
			public void requestError(VolleyError e) {
				// On failure the callback is not called; only the error is shown and logged.
				VolleyActivity.requestVolleyError(e, mActivity);
				Log.e("getMobileRegistrationStateAsync", "Result error " + e.toString());
			}
		};
		// (3) start request
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/registration", Request.Method.POST,
				volleyResultAction, paramMap, serachKeyVal);
	}
	
	/**
	 * 获取用户的孩子
	 */
	public void requestUserChildAsync(final CallbackAction back) {
		// (1) URL params map
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", BaseApplication.getUserId_2());
		// (2) volley actioner
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				// ((1)) result decode
				Log.d("requestUserChildAsync", "Response = " + response.toString());
				
				// The anonymous TypeToken subclass keeps the generic List<KlassChildren> type for
				// Gson; the reply is read as a JSON array.
				Type listType = new TypeToken<List<KlassChildren>>(){}.getType();
				List<KlassChildren> kidList = mGson.fromJson(response.toString(), listType);

				if(back != null) {
					back.success(kidList);
				}
			}

			@Override
			public void requestError(VolleyError error) {
				// Failures do not reach the callback.
				VolleyActivity.requestVolleyError(error, mActivity);
				Log.e("requestUserChildAsync", "Result error " + error.toString());
			}
		};
		// (3) start request
		VolleyActivity.getVolleyActivity().getJsonArrayRequest("/v1/person/{id}/child", Request.Method.GET,
				volleyResultAction, paramMap, null);
	}

	/**
	 * Gson target for the registration lookup reply; only _id is read.
	 */
	@SuppressWarnings("unused")
	public class MobileRegistrationCheckResult {
		String _id;
	}

	/**
	 * sendInvitationAsync
	 * 发送注册邀请
	 * @param invitationID 注册ID
	 */
	public void sendInvitationAsync(String invitationID, String[] kidsIDs, String relation, String relationExtra,
			final CallbackAction callback) {
		// (1) URL params map
		Map<String, String> paramMap = new HashMap<String, String>();
		// Fills the two placeholders of the invitation path.
		paramMap.put("id", BaseApplication.getUserId_2());
		paramMap.put("registrationId", invitationID);
		// Gson serializes these fields, e.g. children ["a","b"], relation "father", describe "x"
		// give {"children":["a","b"],"relation":"father","describe":"x"}; by Gson's default, null
		// fields are left out.
		InvitationInfo info = new InvitationInfo();
		info.children = kidsIDs;
		info.relation = relation;
		info.describe = relationExtra;

		// Round-trips through a Gson string to get the JSONObject body that getJsonObjectRequest
		// takes here as elsewhere.
		JSONObject invitationInfo = createJsonObj(mGson.toJson(info));
		Log.d("sendInvitationAsync", "invitation info = " + invitationInfo.toString());


		// (2) volley actioner
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				Log.d("sendInvitationAsync", "Response = " + response.toString());
				BaseResponse message = mGson.fromJson(response.toString(), new TypeToken<BaseResponse>(){}.getType());
				if(message != null && message.code == 200) {
					Prompt.showPromptMin(mActivity, message.message);
					if (callback != null) {
						// The callback receives the raw reply, not the decoded BaseResponse.
						callback.success(response);
					}
				}  else {
					if (callback != null) {
						// A rejected invitation is type 0 with the raw reply; transport failures
						// below are also type 0 but carry a VolleyError, so callers can tell them
						// apart by payload class.
						callback.error(0, response);
					}
					VolleyActivity.responeMessageError(message, mActivity);
				}
			}

			@Override
			public void requestError(VolleyError error) {
				VolleyActivity.requestVolleyError(error, mActivity);
				Log.e("sendInvitationAsync", "Result error " + error.toString());
				if (callback != null) {
					callback.error(0, error);
				}
			}
		};

		// (3) start request
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/registration/{registrationId}", Request.Method.PUT,
				volleyResultAction, paramMap, invitationInfo);
	}

	/**
	 * 查看服务器的升级信息
	 */
	public void checkUpdateAsync(String type, final CallbackAction callback) {
		// Both outcomes go to callback.success, so the caller tells them apart by payload: the
		// reply object or a VolleyError.
		VolleyResultAction volleyResult = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				callback.success(response);
			}

			@Override
			public void requestError(VolleyError error) {
				callback.success(error);
			}
		};

		// Sent with no params and no body.
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/app/latestversion", Request.Method.GET, volleyResult, null, null);
	}

	/**
	 * Gson serialization shape of the invitation body built in sendInvitationAsync.
	 */
	public class InvitationInfo {
		public String[] children;
		public String relation;
		public String describe;
	}
}
