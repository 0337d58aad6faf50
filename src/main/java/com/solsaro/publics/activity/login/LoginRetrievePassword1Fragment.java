/*
 * First step of password recovery: the user enters a phone number. The next button is enabled only
 * for exactly eleven digits, and a clear control is visible while the field has text. Submitting
 * posts the number as JSON to a recover endpoint chosen by the app type, "parent" or "teacher". A
 * 200 response carrying a non-blank id moves the flow to the second step with that id.
 */
package com.solsaro.publics.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.beans.LoginAuthRecoverRequest;
import com.solsaro.dao.beans.LoginAuthRecoverResponse;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆系列-找回密码1手机号码输入验证
 *
 */
public class LoginRetrievePassword1Fragment extends BaseFragmentSimpleTitle {
    private EditText mEditTextPhone;
    private LinearLayout mImageViewEmpty;

    private Button mButtomNext;


    @Override
    public int initContentView() {
        return R.layout.login_retrieve_password_1;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.login_retrieve_password_title);
        mEditTextPhone = (EditText) contentView.findViewById(R.id.login_retrieve_password_et_phone);
        mButtomNext = (Button) contentView.findViewById(R.id.login_retrieve_password_b_submit);
        mImageViewEmpty = (LinearLayout) contentView.findViewById(R.id.login_retrieve_password_et_empty);

        mButtomNext.setOnClickListener(this);
        mImageViewEmpty.setOnClickListener(this);

        // Exactly eleven digits enables the button. "12345678901" passes, while ten digits or any
        // non-digit, such as a space or "+", disables it.
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Pattern.compile("^\\d{11}$").matcher(s).matches()) {
                    mButtomNext.setEnabled(true);
                } else {
                    mButtomNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A second watcher on the same field only toggles the clear control: visible while the
        // field has any text, gone when it is empty.
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mImageViewEmpty.setVisibility(View.GONE);
                } else {
                    mImageViewEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initDates() {

    }

    @Override
    public void loadDate() {

    }

    @Override
    public void onStart() {
        super.onStart();
        mButtomNext.setEnabled(false);
        // Clearing the field on each start also runs both watchers, which hide the clear control.
        // The button is disabled explicitly as well.
        mEditTextPhone.setText("");

    }

    @Override
    public void onViewClick(View v) {
        int i = v.getId();
        // Taps on these two ids are caught here and do nothing.
        if (i == R.id.image_right || i == R.id.image_right_two) {

        } else if (i == R.id.login_retrieve_password_b_submit) { //点击下一步
            submitClick();
        } else if (i == R.id.login_retrieve_password_et_empty) {//点击清空
            // Setting empty text lets the watchers disable the button and hide this clear control.
            mEditTextPhone.setText("");
        }
    }

    /**
     * 校验手机是否存在
     */
    private void submitClick() {
        LoginAuthRecoverRequest requsetBean = new LoginAuthRecoverRequest();
        // The mobile number goes through the request bean and Gson, so the JSON body follows the
        // bean's field names.
        requsetBean.setMobile(mEditTextPhone.getText().toString());
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(requsetBean));
        } catch (JSONException e1) {
            e1.printStackTrace();
            // If the bean cannot be turned into JSON, the method stops before the dialog is shown
            // or any request is made.
            return;
        }

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                LoginAuthRecoverResponse br = mGson.fromJson(response.toString(), LoginAuthRecoverResponse.class);
                if (br.code == 200) {
                    // A 200 response whose id is null, empty or only spaces is just logged, and
                    // the user stays on this step.
                    if(br.get_id()!=null&&!br.get_id().trim().equals("")){
                        ActivityLoginTree.gotoLoginRetrievePassword2(mActivity,br.get_id());
                    } else {
                        Log.e("TT", "找回密码第1步：LoginRetrievePassword1Fragment 返回数据不正确");
                    }
                } else {
                    responeMessageError(br);
                }
                // The dialog is dismissed on every success outcome, including the logged case.
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        mDialog.show();
        // The app type selects the endpoint. The same body goes to either one, with no path
        // parameters.
        if (BaseApplication.getAppType() != null && BaseApplication.getAppType().equals("parent")) {//家长端
            VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/auth/recover/parent", 1, volleyResultAction, null, requestJSONObject);
        } else if (BaseApplication.getAppType() != null && BaseApplication.getAppType().equals("teacher")) {//老师端
            VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/auth/recover/teacher", 1, volleyResultAction, null, requestJSONObject);
        }
    }

}
