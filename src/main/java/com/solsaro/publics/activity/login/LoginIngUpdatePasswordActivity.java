/*
 * Lets a signed-in user set a new password. Two fields must hold the same 8 to 16 word-character
 * string before submission is allowed. The password is hashed with SHA-1 and sent to a reset
 * endpoint for the current user id. On success the flow moves on to the nickname check and this
 * screen closes. The text watchers, the Done key and the submit button all lead to
 * editTextInputeCheck and submitClick, while the static CheckUpdateword decides whether this
 * screen is shown at all.
 */
package com.solsaro.publics.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.util.AeSimpleSHA1;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 登陆系列-修改密码界面
 */
public class LoginIngUpdatePasswordActivity extends SuperFragmentActivity implements
        View.OnClickListener {
    private Activity mActivity;
    private EditText mEditTexPasswordNew;
    private EditText mEditTexPasswordNewTwo;

    private Button mButtomNext;

    private Dialog mDialog;
    private Gson mGson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout must be set before initViewsAndEvent looks up its views, or every
        // findViewById there returns null.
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
        mDialog = Prompt.loadingDialog(this, R.string.x_request);

        mButtomNext.setOnClickListener(this);

        // Both fields re-run the full check on every change, because the button depends on both
        // values and on their match, not on one field alone.
        mEditTexPasswordNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextInputeCheck();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTexPasswordNewTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextInputeCheck();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Pressing Done on the second field submits directly only when the same check passes.
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        mEditTexPasswordNewTwo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (editTextInputeCheck()) {
                        submitClick();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Enables the submit button only when both fields match ^\w{8,16}$ (8 to 16 letters, digits or
     * underscores) and are equal, and returns the same verdict. For example, "abc12345" in both
     * passes. "abc1234" fails as too short, "abc-12345" fails on the hyphen, and "abc12345"
     * against "abc12346" fails on the mismatch.
     */
    public boolean editTextInputeCheck() {
        boolean flag = true;
        if (Pattern.compile("^\\w{8,16}$").matcher(mEditTexPasswordNew.getText().toString()).matches() &&
                Pattern.compile("^\\w{8,16}$").matcher(mEditTexPasswordNewTwo.getText().toString()).matches()
                && mEditTexPasswordNew.getText().toString().equals(mEditTexPasswordNewTwo.getText().toString())) {
            mButtomNext.setEnabled(true);
        } else {
            mButtomNext.setEnabled(false);
            flag = false;
        }

        return flag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen becomes visible, both fields are cleared and the button is
        // disabled, so an earlier entry cannot be resubmitted.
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

    /**
     * 提交新密码
     */
    private void submitClick() {

        // Checks for a mismatch before any hashing, since the click path relies only on the
        // button's enabled state.
        if(!mEditTexPasswordNew.getText().toString().equals(mEditTexPasswordNewTwo.getText().toString())){
            Prompt.showPromptMin(mActivity,R.string.login_retrieve_password_different);
            return ;
        }


        try {
            // Only the SHA-1 hash of the new password is put in the request body. An exception
            // here falls through to the catch below.
            String newSha1 =  AeSimpleSHA1.SHA1(mEditTexPasswordNew.getText().toString());

            Map<String, String> putMap = new HashMap<String, String>();
            // The id is keyed "id", matching the {id} placeholder in the request path.
            putMap.put("id",BaseApplication.getUserId_2());
            JSONObject valsToUpdate = new JSONObject(String.format("{\"new\":\"%s\"}",newSha1));


            VolleyResultAction volleyResultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(Object response) {
                    BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                    // A null parse result or any code other than 200 goes to the shared error
                    // handler. The dialog is dismissed after either branch.
                    if (br != null && br.code == 200) {
                        Prompt.showPromptMin(mActivity, br.message);
                        // The nickname check runs before finish, so the next screen is started
                        // from this activity while it is still open.
                        LoginIngAddNickNameFragment.CheckUserNickName(mActivity);
                        mActivity.finish();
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
            VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/reset", 2, volleyResultAction, putMap, valsToUpdate);
        } catch (Exception e) {
            // Any exception thrown while hashing, building the JSON body or issuing the request
            // hides the dialog and shows a fixed message instead of propagating.
            mDialog.dismiss();
            Prompt.showPromptMin(mActivity, "密码加密失败");
        }


    }

    /**
     * 是否提交用户密码
     * @param activity
     */
    public static void CheckUpdateword(Activity activity,String start){
      // Only a value equal to "False", ignoring case, opens the password screen. Null or any other
      // value, such as "True", goes straight to the nickname check.
      if(start!=null&&start.equalsIgnoreCase("False")){
          Intent intnet = new Intent();
          intnet.setClass(activity, LoginIngUpdatePasswordActivity.class);
          activity.startActivity(intnet);
      } else {
         LoginIngAddNickNameFragment.CheckUserNickName(activity);
      }
    }

}
