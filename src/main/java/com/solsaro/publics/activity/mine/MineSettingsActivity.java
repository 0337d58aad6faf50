/*
 * Settings screen that sends the logout, change-password, about and two push-toggle taps to the
 * activity's onClick. Each push toggle flips a flag in the application-wide person settings, saves
 * it, then redraws its switch icon from the stored value. Logout sends a PUT carrying the user id
 * behind a loading dialog; a 200 reply or a network error signs the user out. The password dialog
 * is built on first use, and its constructor fills the three EditText fields that
 * confirmChangePassword reads, so those fields stay null until the dialog is first opened.
 */
package com.solsaro.publics.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.login.UserInfoAction;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;

import java.util.HashMap;
import java.util.Map;

public class MineSettingsActivity extends MineBaseActivity {

    private Activity mActivity;
    private Gson mGson = new Gson();
    private Dialog mDialogOut;
    private MineSvrRequest mSvrRequest;
    /**
     * These three fields are assigned inside the ChangePasswordDialog constructor, not in
     * onCreate.
     */
    private EditText mTxtOldPwd;
    private EditText mTxtNewPwd;
    private EditText mTxtRepeatPwd;
    private ChangePasswordDialog mPasswordDialog;
    /**
     * mPush shows the notice-push flag and mPush2 shows the chat-push flag.
     */
    private TextView mPush, mPush2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        findViewById(R.id.mine_logout).setOnClickListener(this);
        findViewById(R.id.mine_change_pwd).setOnClickListener(this);
        findViewById(R.id.mine_about).setOnClickListener(this);

        // Built once here. LogoutNotificationServer shows it, and both of its callbacks dismiss
        // it.
        mDialogOut = Prompt.loadingDialog(mActivity, R.string.x_login_out_ing);

        mPush = (TextView) findViewById(R.id.mine_push_onoff);
        mPush2 = (TextView) findViewById(R.id.mine_push_onoff2);
        mPush.setOnClickListener(this);
        mPush2.setOnClickListener(this);

        mSvrRequest = new MineSvrRequest(this);

        // Draws both switches from the saved settings so the icons match the stored state when the
        // screen opens.
        refreshPushSetting();
    }

    private void refreshPushSetting() {
        resetAndEnablePushToggle();
        resetAndEnablePushChat();
    }

    private void togglePushEnable() {
        // Flip, save, then redraw from the stored flag. For example, true becomes false, is saved,
        // and resetAndEnablePushToggle then picks the off icon.
        BaseApplication.getPersonSettings().setNoticePush(!BaseApplication.getPersonSettings().isNoticePush());
        BaseApplication.getPersonSettings().saveSettings();

        resetAndEnablePushToggle();
    }

    private void resetAndEnablePushToggle() {
        if (BaseApplication.getPersonSettings().isNoticePush()) {
            // The icon goes in the right-hand drawable slot, and the zeros leave the other three
            // slots empty.
            mPush.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_switchbtn_on, 0);
        } else {
            mPush.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_switchbtn_off, 0);
        }
    }

    private void ChatPushEnable() {
        // Same flip, save and redraw sequence as togglePushEnable, applied to the chat-push flag
        // and mPush2.
        BaseApplication.getPersonSettings().setChatPush(!BaseApplication.getPersonSettings().isChatPush());
        BaseApplication.getPersonSettings().saveSettings();

        resetAndEnablePushChat();
    }

    private void resetAndEnablePushChat() {
        if (BaseApplication.getPersonSettings().isChatPush()) {
            mPush2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_switchbtn_on, 0);
        } else {
            mPush2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_switchbtn_off, 0);
        }
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.mine_settings_activity;
    }

    @Override
    protected int getTitleStringRes() {
        return R.string.mine_settings;
    }

    @Override
    public void onClick(View v) {
        // R ids of a library module are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.mine_logout) {
            LogoutNotificationServer();
        } else if (id == R.id.mine_change_pwd) {
            showChangePasswordDialog();
        } else if (id == R.id.mine_changepwd_dialog_close) {
            // The close and confirm ids are buttons inside ChangePasswordDialog, which registers
            // this activity as their listener, so mPasswordDialog is already set when they fire.
            mPasswordDialog.dismiss();
        } else if (id == R.id.mine_changepwd_confirm) {
            confirmChangePassword();
        } else if (id == R.id.mine_about) {
            startActivity(new Intent(this, MineAboutActivity.class));
        } else if (id == R.id.mine_push_onoff) {
            togglePushEnable();
        } else if (id == R.id.mine_push_onoff2) {
            ChatPushEnable();
        } else {
            // Any other id is passed to the base activity's handler.
            super.onClick(v);
        }
    }

    private void LogoutNotificationServer() {
        Map<String, String> putMap = new HashMap<String, String>();
        // The map supplies the user id under the same key as the {id} placeholder in the request
        // path.
        putMap.put("id", BaseApplication.getUserId_2());
        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                // Only a parsed body with code 200 counts as success. A null body or any other
                // code takes the error-message branch.
                if (br != null && br.code == 200) {
                    Prompt.showPromptMin(
                            BaseApplication.getInstance_2(),
                            br.message
                    );
                    UserInfoAction.getInstance().UserOut();
                } else {
                    VolleyActivity.responeMessageError(
                            br,
                            MineSettingsActivity.this
                    );
                }
                // Dismissed after both branches, so the loading dialog closes whatever the server
                // answered.
                mDialogOut.dismiss();
            }

            @Override
            public void requestError(VolleyError error) {
                mDialogOut.dismiss();
                // A failed request still signs the user out locally, so an unreachable server does
                // not keep the user logged in.
                UserInfoAction.getInstance().UserOut();
            }
        };

        // Shown before the request is queued so the dialog covers the whole call.
        mDialogOut.show();
        VolleyActivity.getVolleyActivity().getJsonObjectRequest(
                "/v1/person/{id}/logout",
                Request.Method.PUT,
                volleyResultAction,
                putMap,
                null
        );
    }

    private void showChangePasswordDialog() {
        // Created once and reused on later opens.
        if (mPasswordDialog == null)
            mPasswordDialog = new ChangePasswordDialog(this);

        // Clears the previous entries every time the dialog opens.
        mPasswordDialog.resetTextView();

        mPasswordDialog.show();
    }

    private void confirmChangePassword() {
        String oldPwd = mTxtOldPwd.getText().toString();
        // The checks run in order: old password empty, new password empty, then repeat not
        // matching. The first one that fails shows a toast and stops. For example, old "a", new
        // "b" and repeat "" fail the match check.
        if (oldPwd.isEmpty()) {
            showToast(R.string.mine_changepwd_msg_empty_oldpwd);
            return;
        }
        String newPwd = mTxtNewPwd.getText().toString();
        if (newPwd.isEmpty()) {
            showToast(R.string.mine_changepwd_msg_empty_newpwd);
            return;
        }
        String repeatPwd = mTxtRepeatPwd.getText().toString();
        if (!newPwd.equals(repeatPwd)) {
            showToast(R.string.mine_changepwd_msg_newpwd_notmatch);
            return;
        }

        // The dialog is passed along with both passwords, and this method does not dismiss it
        // itself.
        mSvrRequest.updateUserPasswordAsyc(oldPwd, newPwd, mPasswordDialog);
    }

    /**
     * A non-static inner class, so its constructor can write the activity's EditText fields and
     * register the activity as a click listener.
     */
    private class ChangePasswordDialog extends Dialog {

        public ChangePasswordDialog(Context context) {
            super(context);
            // ColorDrawable(0) is fully transparent, so only the layout's own background is
            // visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setContentView(R.layout.mine_change_password_dialog);
            findViewById(R.id.mine_changepwd_dialog_close).setOnClickListener(MineSettingsActivity.this);
            findViewById(R.id.mine_changepwd_confirm).setOnClickListener(MineSettingsActivity.this);

            mTxtOldPwd = (EditText) findViewById(R.id.mine_changepwd_oldpwd);
            mTxtNewPwd = (EditText) findViewById(R.id.mine_changepwd_newpwd);
            mTxtRepeatPwd = (EditText) findViewById(R.id.mine_changepwd_repeatpwd);
        }

        public void resetTextView() {
            // The null checks keep this method from failing if a field was never found in the
            // layout.
            if (mTxtOldPwd != null)
                mTxtOldPwd.setText("");
            if (mTxtNewPwd != null)
                mTxtNewPwd.setText("");
            if (mTxtRepeatPwd != null)
                mTxtRepeatPwd.setText("");
        }
    }
}
