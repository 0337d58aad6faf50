/*
 * Lets a logged-in user set a new password. Two entry fields must each hold 8 to 16 word
 * characters and must match before the submit button is enabled. Either a button tap or the
 * keyboard Done key on the second field leads to submitClick. submitClick sends the new value as a
 * JSON body in a PUT keyed by the current user's id, with a loading dialog shown while the request
 * runs. On a 200 reply it opens the nickname screen if the logged-in user has no nickname,
 * otherwise it goes to the main screen, and then finishes this activity.
 */
package com.solsaro.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.google.gson.Gson;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginIngUpdatePasswordActivity extends SuperFragmentActivity
		implements
			View.OnClickListener {

	/**
	 * Each of the two fields re-runs editTextInputeCheck on every text change, so the button state
	 * always reflects both fields together.
	 */
	private EditText mEditTexPasswordNew;
	private EditText mEditTexPasswordNewTwo;

	private Button mButtomNext;
	private Dialog mDialog;
	private Gson mGson = new Gson();

	
	/**
	 * Kept so the anonymous callbacks can show prompts, start the next screen and finish this one.
	 */
	private Activity mActivity;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(initContentView());
		initViewsAndEvent();
	}

	public int initContentView() {
		return R.layout.login_ing_update_password;
	}

	public void initViewsAndEvent() {
		mEditTexPasswordNew = (EditText) findViewById(R.id.login_ing_update_password_et_new);
		mEditTexPasswordNewTwo = (EditText) findViewById(R.id.login_ing_update_password_et_new_two);
		mButtomNext = (Button) findViewById(R.id.login_ing_update_password_submit);
		// The loading dialog is built once here and is shown and dismissed around each request.
		mDialog = DialogToolbox.loadingDialog(LoginIngUpdatePasswordActivity.this, R.string.x_request);

		mButtomNext.setOnClickListener(this);
		mEditTexPasswordNew.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				editTextInputeCheck();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEditTexPasswordNewTwo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				editTextInputeCheck();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Done submits only when the check passes. Returning false leaves the keyboard's default
		// Done handling in place.
		mEditTexPasswordNewTwo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					if(editTextInputeCheck()){
						submitClick();
					}
				}
				return false;
			}
		});

	}

	/**
	 * Sets the button state and returns the same verdict, so the Done handler can reuse it. \w
	 * accepts letters, digits and underscore: "abc_1234" passes, while "abc-1234" or a 7-character
	 * entry fails; two valid entries that differ also fail.
	 */
	public boolean editTextInputeCheck() {
		if (Pattern.compile("^\\w{8,16}$").matcher(mEditTexPasswordNew.getText().toString()).matches()
				&& Pattern.compile("^\\w{8,16}$").matcher(mEditTexPasswordNewTwo.getText().toString()).matches()
				&& (mEditTexPasswordNew.getText().toString().equals(mEditTexPasswordNewTwo.getText().toString()))) {
			mButtomNext.setEnabled(true);
			return true;
		} else {
			mButtomNext.setEnabled(false);
			return false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible. Clearing the text fires the watchers, which
		// keep the button disabled for the empty fields.
		mButtomNext.setEnabled(false);
		mEditTexPasswordNew.setText("");
		mEditTexPasswordNewTwo.setText("");
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.login_ing_update_password_submit) {
			submitClick();
		}
	}

	private void submitClick() {
		// Rejects differing entries before any request is built, showing the mismatch prompt and
		// leaving the dialog untouched.
		if (!mEditTexPasswordNew.getText().toString().equals(mEditTexPasswordNewTwo.getText().toString())) {
			DialogToolbox.showPromptMin(mActivity, R.string.login_retrieve_password_different);
			return;
		}

		try {
			String newSha1 = mEditTexPasswordNew.getText().toString();
			Map<String, String> putMap = new HashMap<String, String>();
			putMap.put("id", getLoginUser().getUser_id());
			// Produces the body {"new":"<entry>"}; for example, the entry abc12345 gives
			// {"new":"abc12345"}. A parse failure here falls to the catch below.
			JSONObject valsToUpdate = new JSONObject(String.format("{\"new\":\"%s\"}", newSha1));
			VolleyResultAction volleyResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					// Runs for every successful HTTP reply, before the body's code is checked.
					BaseApplication.getInstance().resetPassword();
					BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
					// A null parse result or any code other than 200 goes to the shared error
					// prompt instead. The dialog is dismissed on both branches.
					if (br != null&&br.code == 200) {
						DialogToolbox.showPromptMin(mActivity, br.message);
						// Only a logged-in user with an empty nickname is sent to the nickname
						// screen. The activity finishes either way.
						if(BaseApplication.getInstance().hasLogin()&&TextUtils.isEmpty(getLoginUser().getNickName())){
							Intent intnet = new Intent();
							intnet.setClass(mActivity, LoginIngAddNickNameFragment.class);
							mActivity.startActivity(intnet);
						}else{
							((BaseApplication) getApplication()).gotoMainActivity();
						}
						mActivity.finish();
					} else {
						HttpClient.responeMessageError(br,mActivity);
					}
					mDialog.dismiss();
				}

				@Override
				public void requestError(VolleyError e) {
					HttpClient.requestVolleyError(e,mActivity);
					mDialog.dismiss();
				}
			};
			mDialog.show();
			// putMap holds the user id under the same key as the {id} placeholder in the path.
			HttpClient.getInstance().put("/v1/person/{id}/reset", volleyResultAction, putMap, valsToUpdate);
		} catch (Exception e) {
			// Dismisses the dialog in case it was already shown before the failure.
			mDialog.dismiss();
			DialogToolbox.showPromptMin(mActivity, "密码加密失败");
		}
	}

}
