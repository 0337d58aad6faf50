/*
 * Handles the last step of password recovery, where the user types a new password twice and sends
 * it to the server. The recovery id comes from the launching intent in initDates, and the activity
 * closes if it is blank. Two text watchers keep the submit button enabled only while both fields
 * hold 8 to 16 word characters. submitClick then checks that the two entries are equal and sends a
 * PUT carrying the id and the password. The back key and the left title view both open a confirm
 * dialog that returns to LoginActivity, so mkeyCodeBackAction relies on initViewsAndEvent having
 * built mDialogDel first.
 */
package com.solsaro.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.LoginAuthRecoverPasswordRequest;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRetrievePassword3Fragment extends BaseFragmentSimpleTitle {

    private EditText mEditTextNewPass;
    private EditText mEditTextNewPassTow;
    private Button mButtomNext;
    private String recoverId;

    private DialogConfirmDate.MyDialogConfirmClickListener mDialogConfirmClickListener;

    private DialogConfirmDate mDialogDel;

    /**
     * Opens the leave-recovery dialog instead of going straight back; mDialogDel is only assigned
     * in initViewsAndEvent.
     */
    public ActivityLoginTree.keyCodeBackAction mkeyCodeBackAction = new ActivityLoginTree.keyCodeBackAction() {
        @Override
        boolean onBackAction() {
            mDialogDel.show();
            return false;
        }
    };

    @Override
    public int initContentView() {
        return R.layout.login_retrieve_password_3;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.login_retrieve_password_title);

        mEditTextNewPass = (EditText) contentView.findViewById(R.id.login_retrieve_password_et_new);
        mEditTextNewPassTow = (EditText) contentView.findViewById(R.id.login_retrieve_password_et_new_two);
        mButtomNext = (Button) contentView.findViewById(R.id.login_retrieve_password_b_new_submit);

        // Confirming the dialog starts a fresh LoginActivity and finishes the current one, which
        // abandons the recovery flow.
        mDialogConfirmClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {

            @Override
            public void onBtnConfirmClick() {
                Intent intnet = new Intent();
                intnet.setClass(mActivity, LoginActivity.class);
                mActivity.startActivity(intnet);
                mActivity.finish();
            }
        };

        mDialogDel = new DialogConfirmDate(mActivity, mDialogConfirmClickListener);
        mDialogDel.setTipTxt(true, true, true,
                R.string.x_remind2,
                mActivity.getResources().getString(R.string.login_retrieve_password_back));

        mViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogDel.show();
            }
        });

        mButtomNext.setOnClickListener(this);

        mEditTextNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pattern accepts only letters, digits and underscore, 8 to 16 in total:
                // "abcd1234" passes, while "abc-12345" (hyphen) and "abc1234" (7 chars) fail.
                // Equality of the two fields is not tested here; submitClick does that.
                Pattern p = Pattern.compile("^\\w{8,16}$");
                // s already holds this field's new text, so only the other field has to be read
                // back; both must pass for the button to be enabled.
                if(p.matcher(s).matches() && p.matcher(mEditTextNewPassTow.getText().toString()).matches()){
                    mButtomNext.setEnabled(true);
                }else{
                    mButtomNext.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Mirrors the first watcher with the roles swapped, so an edit in either field
        // re-evaluates the button.
        mEditTextNewPassTow.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Pattern p = Pattern.compile("^\\w{8,16}$");
                if(p.matcher(s).matches() && p.matcher(mEditTextNewPass.getText().toString()).matches()){
                    mButtomNext.setEnabled(true);
                }else{
                    mButtomNext.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initDates() {
        // A null or blank id closes the activity, because the request path needs it as its {id}
        // value.
        recoverId = mActivity.getIntent().getStringExtra("recoverId");
        if (recoverId == null || recoverId.trim().equals("")) {
            mActivity.finish();
            Log.e("TT", "找回密码第3步：LoginRetrievePassword3Fragment 中的 recoverId  为空");
        }
    }

    @Override
    public void loadDate() {

    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Only the submit button id triggers an action; the left image id and both right image ids
        // fall through with nothing done.
        if (viewId != R.id.image_right && viewId != R.id.image_right_two) {
            if (viewId == R.id.login_retrieve_password_b_new_submit) {
                submitClick();
            } else if (viewId == R.id.image_left) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start resets the form, so a user returning to this screen must type both passwords
        // again. Clearing the text also fires the watchers, which keep the button disabled.
        mButtomNext.setEnabled(false);
        mEditTextNewPass.setText("");
        mEditTextNewPassTow.setText("");
    }

    private void submitClick(){
        // Mismatched entries only show a prompt and send nothing; the pattern check has already
        // passed by the time the button can be pressed.
        if (!mEditTextNewPass.getText().toString().equals(mEditTextNewPassTow.getText().toString())) {
            DialogToolbox.showPromptMin(mActivity, R.string.login_retrieve_password_different);
        } else {
            Map<String, String> rquestMap = new HashMap<String, String>();
            // Pairs the key id with recoverId, matching the {id} placeholder in the request path.
            rquestMap.put("id", recoverId);

            LoginAuthRecoverPasswordRequest requsetBean = new LoginAuthRecoverPasswordRequest();
            String password = mEditTextNewPass.getText().toString();
            requsetBean.setPassword(password);
            JSONObject requestJSONObject = null;
            try {
                // The bean is serialized with Gson and then reparsed into the JSONObject the
                // client takes. If that fails, the method returns before the progress dialog is
                // shown, so no request is sent.
                requestJSONObject = new JSONObject(mGson.toJson(requsetBean));
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }

            VolleyResultAction volleyResultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(Object response) {
                    BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                    // With code 200, navigation to LoginActivity happens only when the server sent
                    // a message; with a null message the screen stays as it is. Any other code is
                    // passed to responeMessageError.
                    if (br.code == 200) {
                        if (br.message != null) {
                            DialogToolbox.showPromptMin(mActivity, br.message);
                            Intent intnet = new Intent();
                            intnet.setClass(mActivity, LoginActivity.class);
                            mActivity.startActivity(intnet);
                            mActivity.finish();
                        }
                    } else {
                        responeMessageError(br);
                    }
                    // The progress dialog is dismissed on every path of both callbacks, after any
                    // navigation has been started.
                    mDialog.dismiss();
                }

                @Override
                public void requestError(VolleyError e) {
                    requestVolleyError(e);
                    mDialog.dismiss();
                }
            };

            mDialog.show();
            HttpClient.getInstance().put("/v1/auth/recover/{id}/password", volleyResultAction, rquestMap, requestJSONObject);
        }
    }
}
