/*
 * Second step of password recovery: the user enters the verification code for the recovery id
 * taken from the launching intent. A resend is possible once a 60-second countdown ends. A
 * Handler-driven Runnable updates the resend button once per second, and statrTimer restarts it
 * when the view is built and after each successful resend. Submitting PUTs the code to the verify
 * endpoint under the recovery id, and on 200 moves to step three with the same id.
 */
package com.solsaro.ui.login;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.LoginAuthRecoverVerifyRequest;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRetrievePassword2Fragment extends BaseFragmentSimpleTitle {
	private EditText mEditTextCode;
	private Button mButtomCodeSubmit;
	private Button mTextViewEnoty;
	/**
	 * Seconds left in the resend countdown. statrTimer sets it to 60 and each tick lowers it by
	 * one.
	 */
	private int EmptyNumber;
	private String recoverId;
	private int TIME = 1000; // 执行定时器周期（以毫秒为单位）
	Handler handler = new Handler();
	/**
	 * While the count is positive, each tick disables the button, shows the remaining seconds and
	 * reposts itself TIME ms later. Trace: the ticks show 60, 59, ... 1; at 0 the button is
	 * re-enabled, nothing is reposted and the count drops to -1, about 60 seconds after the start.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (EmptyNumber > 0) {
					mTextViewEnoty.setEnabled(false);
					mTextViewEnoty.setText(
							String.format(LoginRetrievePassword2Fragment.this.getResources().getString(R.string.login_retrieve_password_new_send_number), EmptyNumber));
					handler.postDelayed(this, TIME);
				} else {
					mTextViewEnoty.setEnabled(true);
					mTextViewEnoty.setText(R.string.login_retrieve_password_new_send);
				}
				// The count is lowered after the display, so each tick shows its value before the
				// decrement.
				EmptyNumber--;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TT", "密码找回定时器Exception");
			}
		}
	};

	public int initContentView() {
		return R.layout.login_retrieve_password_2;
	}

	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.login_retrieve_password_title);

		mEditTextCode = (EditText) contentView.findViewById(R.id.login_retrieve_password_et_code);
		mButtomCodeSubmit = (Button) contentView.findViewById(R.id.login_retrieve_password_b_submit_code);
		mTextViewEnoty = (Button) contentView.findViewById(R.id.login_retrieve_password_tv_new_send);
		mTextViewEnoty.setOnClickListener(this);
		mButtomCodeSubmit.setOnClickListener(this);
		mEditTextCode.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty code enables submission; the format is checked only by the server.
				if (!TextUtils.isEmpty(s)) {
					mButtomCodeSubmit.setEnabled(true);
				} else {
					mButtomCodeSubmit.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// The countdown starts as soon as the view is built, so resend stays disabled for the
		// first 60 seconds.
		statrTimer();
		mButtomCodeSubmit.setEnabled(false);
		mEditTextCode.setText("");
	}
	
	

	public void initDates() {
		// Without a recovery id no request on this screen could name its target, so the activity
		// is finished at once.
		recoverId = mActivity.getIntent().getStringExtra("recoverId");
		if(TextUtils.isEmpty(recoverId)){
			mActivity.finish();
			Log.e("TT", "找回密码第二步：LoginRetrievePassword2Fragment 中的 recoverId  为空");
		}
	}
	
	public void loadDate() {
	}

	public void onViewClick(View v) {
		int i = v.getId();
		if (i == R.id.image_right || i == R.id.image_right_two) {
		} else if (i == R.id.login_retrieve_password_b_submit_code) {
			submitClick();
		} else if (i == R.id.login_retrieve_password_tv_new_send) {
			newSendEmpty();
		}
	}


	private void newSendEmpty() {
		Map<String, String> rquestMap = new HashMap<String, String>();
		// The recovery id goes under the key matching the {id} placeholder in the resend path; the
		// resend carries no body.
		rquestMap.put("id", recoverId);
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
				// A resend counts as successful only with code 200 and a non-null message. The
				// message is shown and the countdown starts again from 60.
				if (br.code == 200&&br.message!=null) {
					DialogToolbox.showPromptMin(mActivity, br.message);
					statrTimer();
				} else {
					responeMessageError(br);
				}
				mDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				requestVolleyError(e);
				mDialog.dismiss();
			}
		};
		mDialog.show();
		HttpClient.getInstance().put("/v1/auth/recover/{id}/resend", volleyResultAction, rquestMap, null);
	}

	private void submitClick() {
		Map<String, String> rquestMap = new HashMap<String, String>();
		rquestMap.put("id", recoverId);
		LoginAuthRecoverVerifyRequest requsetBean = new LoginAuthRecoverVerifyRequest();
		requsetBean.setVerifyCode(mEditTextCode.getText().toString());
		JSONObject requestJSONObject;
		try {
			// The entered code is serialised via Gson into the JSON body. On failure the method
			// returns before the dialog is shown.
			requestJSONObject = new JSONObject(mGson.toJson(requsetBean));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
				if (br.code == 200) {
					// 跳入下一步
					ActivityLoginTree.gotoLoginRetrievePassword3(mActivity, recoverId);
				} else {
					responeMessageError(br);
				}
				mDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				requestVolleyError(e);
				mDialog.dismiss();
			}
		};
		mDialog.show();
		HttpClient.getInstance().put("/v1/auth/recover/{id}/verify", volleyResultAction, rquestMap, requestJSONObject);

	}

	private void statrTimer() {
		EmptyNumber = 60;
		// A zero delay posts the first tick right away, so the button shows 60 as soon as the
		// message queue reaches it.
		handler.postDelayed(runnable, 0);
	}
}
