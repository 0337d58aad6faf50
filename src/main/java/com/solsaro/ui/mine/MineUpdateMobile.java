/*
 * Runs a dialog for changing the current user's mobile number in two server steps: a send-code
 * request, then a verify request carrying the number and the entered code. Text watchers on both
 * fields call TextChanged to enable or disable the send and confirm buttons. A Handler-driven
 * countdown in EmptyNumber keeps the send button locked for about a minute after a code is sent.
 * On a successful verify, the number is written to the stored user and to the application's login
 * user, and the dialog closes; show() resets fields and countdown on reopening.
 */
package com.solsaro.ui.mine;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.MobileVerifyRequest;
import com.solsaro.dao.beans.MobileVerifyResponse;
import com.solsaro.dao.beans.SendMobileCodeRequest;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogUpdateMobile;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MineUpdateMobile implements View.OnClickListener {

	private Activity mActivity;
	private Gson mGson = new Gson();
	private DialogUpdateMobile mDialogUpdateMobile;
	private Dialog mRequsetDialog;
	private final BaseApplication mApplication;
	private UserDaoHelper mUserDaoHelper;
	/**
	 * The number that was in the mobile field when the server accepted the send-code request; it
	 * is the fallback number saved if the verify response carries none.
	 */
	private String codeMile;

	public MineUpdateMobile(Activity activity, UserDaoHelper userDaoHelper) {
		mActivity = activity;
		mApplication = (BaseApplication) activity.getApplication();
		mUserDaoHelper = userDaoHelper;
		init();
	}

	/**
	 * Builds both dialogs once, routes both buttons to onClick, and runs TextChanged once so the
	 * buttons start in the right state before any typing.
	 */
	public void init() {
		mRequsetDialog = DialogToolbox.loadingDialog(mActivity,
				R.string.x_request);
		mDialogUpdateMobile = new DialogUpdateMobile(mActivity,
				submitCallback);
		mDialogUpdateMobile.mBSend.setOnClickListener(this);
		mDialogUpdateMobile.mBtnOne.setOnClickListener(this);
		TextChanged();
		mDialogUpdateMobile.mETMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				TextChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mDialogUpdateMobile.mECode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				TextChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	// 文本监听器
	private void TextChanged() {
		// Send is enabled only for exactly eleven digits while no countdown runs (EmptyNumber at
		// or below zero). Confirm needs the same eleven digits plus any non-empty code. For
		// example, ten digits disable both buttons, and a valid number typed during the countdown
		// still leaves send disabled.
		String mobile = mDialogUpdateMobile.mETMobile.getText().toString();
		String code = mDialogUpdateMobile.mECode.getText().toString();
		if (Pattern.compile("^\\d{11}$").matcher(mobile)
				.matches()
				&& EmptyNumber <= 0) {
			mDialogUpdateMobile.mBSend.setEnabled(true);
		} else {
			mDialogUpdateMobile.mBSend.setEnabled(false);
		}
		if (Pattern.compile("^\\d{11}$").matcher(mobile)
				.matches()
				&& !TextUtils.isEmpty(code)) {
			mDialogUpdateMobile.mBtnOne.setEnabled(true);
		} else {
			mDialogUpdateMobile.mBtnOne.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.b_send) {
			// 发送验证码
			sendCode();
		} else if (viewId == R.id.dialog_button_btn_one) {
			// 修改手机号
			requestUpdateMobile();
		}
	}

	public void show() {
		// Zeroing the countdown lets TextChanged treat the dialog as if no code had been sent; the
		// explicit call recomputes the buttons after both fields are cleared.
		EmptyNumber = 0;
		mDialogUpdateMobile.mETMobile.setText("");
		mDialogUpdateMobile.mECode.setText("");
		TextChanged();
		mDialogUpdateMobile.show();
	}

	/***************************** SubmitCallback **************************************/
	private CallbackAction submitCallback = new CallbackAction() {

		@Override
		public void success(Object object) {

		}

		@Override
		public void error(int code, Object object) {

		}
	};

	/**
	 * 请求发送验证码
	 */
	private void sendCode() {
		// Posts only the mobile number. The loading dialog is shown just before the request and
		// dismissed in both the success and the error callbacks.
		SendMobileCodeRequest requsetBean = new SendMobileCodeRequest();
		requsetBean.mobile = mDialogUpdateMobile.mETMobile.getText().toString();
		JSONObject requestJSONObject;
		try {
			requestJSONObject = new JSONObject(mGson.toJson(requsetBean));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		VolleyResultAction volleyResultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				BaseResponse br = mGson.fromJson(response.toString(),
						BaseResponse.class);

				// Success needs code 200 and a non-empty message; a 200 without a message goes to
				// the error handler. Only on success is the number remembered and the countdown
				// started.
				if (br != null && br.code == HttpURLConnection.HTTP_OK
						&& !TextUtils.isEmpty(br.message)) {
					DialogToolbox.showPromptMin(mActivity, br.message);
					codeMile = mDialogUpdateMobile.mETMobile
							.getText().toString();
					statrTimer();
				} else {
					HttpClient.responeMessageError(br, mActivity);
				}
				mRequsetDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				HttpClient.requestVolleyError(e, mActivity);
				mRequsetDialog.dismiss();
			}

		};
		Map<String, String> rquestMap = new HashMap<String, String>();
		// Keyed to match the {id} placeholder in the path, using the logged-in user's id.
		rquestMap.put("id", mApplication.getCurrentUser().getUser_id());
		mRequsetDialog.show();
		HttpClient.getInstance().put("/v1/person/{id}/mobile",
				volleyResultAction, rquestMap, requestJSONObject);
	}

	/***************************** 计时器 **************************************/
	private int EmptyNumber;
	private int TIME = 1000;
	private Handler mHandlerSendCode = new Handler();

	/**
	 * Counts down one step per TIME ms. statrTimer sets 60 and posts at once, so the button shows
	 * 60, 59 … 1 and reschedules each time. The run that sees 0 re-enables the button, restores
	 * its label, does not reschedule, and leaves EmptyNumber at -1.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (EmptyNumber > 0) {
					mDialogUpdateMobile.mBSend.setEnabled(false);
					mDialogUpdateMobile.mBSend
							.setText(String
									.format(mActivity
											.getResources()
											.getString(
													R.string.login_retrieve_password_new_send_number),
											EmptyNumber));
					mHandlerSendCode.postDelayed(this, TIME);
				} else {
					mDialogUpdateMobile.mBSend.setEnabled(true);
					mDialogUpdateMobile.mBSend
							.setText(R.string.login_retrieve_password_new_send);
				}
				EmptyNumber--;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TT", "密码找回定时器Exception");
			}
		}
	};

	private void statrTimer() {
		EmptyNumber = 60;
		mHandlerSendCode.postDelayed(runnable, 0);
	}

	private void requestUpdateMobile() {
		// Sends mobile plus verifyCode, following the same loading-dialog and success rules as
		// sendCode.
		MobileVerifyRequest requsetBean = new MobileVerifyRequest();
		requsetBean.mobile = mDialogUpdateMobile.mETMobile.getText().toString();
		requsetBean.verifyCode = mDialogUpdateMobile.mECode.getText()
				.toString();
		JSONObject requestJSONObject;
		try {
			requestJSONObject = new JSONObject(mGson.toJson(requsetBean));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		VolleyResultAction volleyResultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				MobileVerifyResponse br = mGson.fromJson(response.toString(),
						MobileVerifyResponse.class);

				if (br != null && br.code == HttpURLConnection.HTTP_OK
						&& !TextUtils.isEmpty(br.message)) {
					DialogToolbox.showPromptMin(mActivity, br.message);

					User loginUser = mApplication.getCurrentUser();
					User user = mUserDaoHelper.loadUserById(loginUser
							.getUser_id());
					// The saved number prefers the server's mobile, then codeMile, then an empty
					// string. With br.mobile empty and codeMile holding the number sent earlier,
					// that earlier number is stored.
					user.setMobile(TextUtils.isEmpty(br.mobile) ? TextUtils
							.isEmpty(codeMile) ? "" : codeMile : br.mobile);
					user.update();
					// The user is reloaded by the logged-in id, updated in storage, then pushed to
					// BaseApplication so the stored and in-memory copies match.
					BaseApplication.updateLoginUser(user);

					mDialogUpdateMobile.dismiss();
				} else {
					HttpClient.responeMessageError(br, mActivity);
				}
				mRequsetDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				HttpClient.requestVolleyError(e, mActivity);
				mRequsetDialog.dismiss();
			}

		};
		Map<String, String> rquestMap = new HashMap<String, String>();
		rquestMap.put("id", mApplication.getCurrentUser().getUser_id());
		mRequsetDialog.show();
		HttpClient.getInstance().put(
				"/v1/person/{id}/mobile/verify",
				volleyResultAction, rquestMap, requestJSONObject);
	}

}
