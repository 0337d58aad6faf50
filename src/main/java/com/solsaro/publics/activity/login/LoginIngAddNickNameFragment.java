package com.solsaro.publics.activity.login;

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

import com.android.volley.VolleyError;
import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.google.gson.Gson;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.parent.User;
import com.solsaro.http.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆系列-添加昵称界面
 *
 */
public class LoginIngAddNickNameFragment extends SuperFragmentActivity implements
        View.OnClickListener {
    private Activity mActivity;
    private EditText mEditTextNickName;

    private Button mButtomNext;

    private Dialog mDialog;
    private Gson mGson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(initContentView());
        initViewsAndEvent();
    }

    public int initContentView() {
        return R.layout.login_ing_add_nickname;
    }


    public void initViewsAndEvent() {
        mEditTextNickName = (EditText) findViewById(R.id.login_ing_add_nickname_et);
        mButtomNext = (Button) findViewById(R.id.login_ing_add_nickname_submit);
        mDialog = Prompt.loadingDialog(this, R.string.x_request);

        mButtomNext.setOnClickListener(this);

        mEditTextNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mButtomNext.setEnabled(true);
                } else {
                    mButtomNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mButtomNext.setEnabled(false);
        mEditTextNickName.setText("");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.login_ing_add_nickname_submit) {
            submitClick();
        }
    }

    /**
     * 提交添加
     */
    private void submitClick() {
        Map<String, String> urlMap = new HashMap<String, String>();

        urlMap.put("id",BaseApplication.getUserId_2());

        Map<String, String> requestJson = new HashMap<String, String>();
        requestJson.put("name","nickname");
        requestJson.put("value",mEditTextNickName.getText().toString());
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(requestJson));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }


        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br != null&&br.code==200) {
                    Prompt.showPromptMin(mActivity, br.message);
                    //修改登录信息，重新跳转到MainActivity
                    User user = BaseApplication.getLoginUser();
                    user.setNickName(mEditTextNickName.getText().toString());
                    UserInfoAction.getInstance().updateLoginUser(user);

                    CommonApplication.getInstance().gotoMainActivity(mActivity);


                } else {
                    VolleyActivity.responeMessageError(br, mActivity);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                VolleyActivity.requestVolleyError(e, mActivity);
                mDialog.dismiss();
            }
        };
        mDialog.show();
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}", 2, volleyResultAction, urlMap, requestJSONObject);
    }


    /**
     * 是否需要提交用户昵称
     * @param activity
     */
    public static void CheckUserNickName(Activity activity){
        if (BaseApplication.getLoginUser() != null
                && TextUtils.isEmpty(BaseApplication.getLoginUser().getNickName())) {
            Intent intnet = new Intent();
            intnet.setClass(activity, LoginIngAddNickNameFragment.class);
            activity.startActivity(intnet);
        } else {
           CommonApplication.getInstance().gotoMainActivity(activity);
        }
    }
}
