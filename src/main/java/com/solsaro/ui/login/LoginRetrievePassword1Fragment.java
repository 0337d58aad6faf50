/*
 * First step of password recovery: the user enters a phone number. The next button enables only
 * for exactly 11 digits, and a clear control shows whenever the field is non-empty. Submitting
 * serialises a LoginAuthRecoverRequest with Gson into a JSON body and posts it to a recovery
 * endpoint chosen by the application type. A 200 reply carrying a non-blank id moves to step two
 * with that id; any other code goes to the shared error handling.
 */
package com.solsaro.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solsaro.dao.beans.LoginAuthRecoverRequest;
import com.solsaro.dao.beans.LoginAuthRecoverResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRetrievePassword1Fragment extends BaseFragmentSimpleTitle {
	private EditText mEditTextPhone;
	private Button mButtomNext;
	private LinearLayout mImageViewEmpty;

	public int initContentView() {
		return R.layout.login_retrieve_password_1;
	}

	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.login_retrieve_password_title);
		mEditTextPhone = (EditText) contentView.findViewById(R.id.login_retrieve_password_et_phone);
		mButtomNext = (Button) contentView.findViewById(R.id.login_retrieve_password_b_submit);
		mImageViewEmpty = (LinearLayout) contentView.findViewById(R.id.login_retrieve_password_et_empty);
		mButtomNext.setOnClickListener(this);
		mImageViewEmpty.setOnClickListener(this);
		// This watcher only gates the next button. "13800001111" (11 digits) enables it; 10 or 12
		// digits, or any non-digit, disables it.
		mEditTextPhone.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (Pattern.compile("^\\d{11}$").matcher(s).matches()) {
					mButtomNext.setEnabled(true);
				} else {
					mButtomNext.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// A second watcher on the same field only toggles the clear control, hidden while the text
		// is empty.
		mEditTextPhone.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mImageViewEmpty.setVisibility(View.GONE);
				} else {
					mImageViewEmpty.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void initDates() {
	}

	public void loadDate() {
	}

	public void onStart() {
		super.onStart();
		// Resets the field each time the fragment starts. The watchers then disable the button and
		// hide the clear control.
		mButtomNext.setEnabled(false);
		mEditTextPhone.setText("");
	}

	public void onViewClick(View v) {
		int i = v.getId();
		// Taps on the two title-bar images are accepted but do nothing here.
		if (i == R.id.image_right || i == R.id.image_right_two) {
		} else if (i == R.id.login_retrieve_password_b_submit) {
			submitClick();
		} else if (i == R.id.login_retrieve_password_et_empty) {
			mEditTextPhone.setText("");
		}
	}

	private void submitClick() {
		LoginAuthRecoverRequest requsetBean = new LoginAuthRecoverRequest();
		requsetBean.setMobile(mEditTextPhone.getText().toString());
		JSONObject requestJSONObject;
		try {
			// Converts the bean to a JSON string and then into a JSONObject. On failure it returns
			// before the dialog is shown.
			requestJSONObject = new JSONObject(mGson.toJson(requsetBean));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				LoginAuthRecoverResponse br = mGson.fromJson(response.toString(), LoginAuthRecoverResponse.class);
				if (br.code == 200) {
					// A 200 reply with a missing or blank id is only logged, so the user stays on
					// this step.
					if(br.get_id()==null||br.get_id().trim().equals("")){
						Log.e("TT", "找回密码第1步：LoginRetrievePassword1Fragment 返回数据不正确");
					}else{
						// 跳入下一步
						ActivityLoginTree.gotoLoginRetrievePassword2(mActivity, br.get_id());
					}
					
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
		// The endpoint depends on the app type; a request is sent only for "parent" or "teacher".
		if ("parent".equals(BaseApplication.getAppType())) {
			HttpClient.getInstance().post("/v1/auth/recover/parent", volleyResultAction, null, requestJSONObject);
		} else if ("teacher".equals(BaseApplication.getAppType())) {
			HttpClient.getInstance().post("/v1/auth/recover/teacher", volleyResultAction, null, requestJSONObject);
		}
	}

}
