/*
 * Runs the settings screen: it wires the logout, change-password, about, update-check and two
 * notification-switch rows to one onClick dispatcher. Each switch flips a flag in the shared
 * PersonSettings from BaseApplication, saves it, and redraws that row's switch image from the
 * stored value. Logout and password change each send a PUT through HttpClient, with a loading
 * dialog shown before the request and dismissed in both result callbacks. The password dialog is
 * built on first use; its confirm button stays disabled until all three fields hold text, and
 * confirming leads through updateCallback to confirmChangePassword.
 */
package com.solsaro.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.bean.PersonSettings;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogUpdatePassword;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.CheckAppUpdate;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class MineSettingsActivity extends MineBaseActivity {
    private Activity selfActivity;
    private DialogUpdatePassword mPasswordDialog;
    /**
     * Loading dialog for logout; mDialogRequest is the one shown during the update check.
     */
    private Dialog mDialogOut;
    private Dialog mDialogRequest;
    private Gson mGson = new Gson();
    private MineSvrRequest mSvrRequest;
    private TextView mPush, mPush2;
    @Inject
    UserRepository mUserRepository;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before MineSvrRequest is built, which happens further down, or it
        // would receive a null mUserRepository.
        getNetComponent().inject(this);

        selfActivity = this;
        findViewById(R.id.mine_logout).setOnClickListener(this);

        findViewById(R.id.mine_change_pwd).setOnClickListener(this);
        findViewById(R.id.mine_about).setOnClickListener(this);
        findViewById(R.id.mine_check_update).setOnClickListener(this);

        // Both loading dialogs are created once here and only shown or dismissed later.
        mDialogOut = DialogToolbox.loadingDialog(selfActivity, R.string.x_login_out_ing);
        mDialogRequest = DialogToolbox.loadingDialog(this, R.string.x_request);

        mPush = (TextView) findViewById(R.id.mine_push_onoff);
        mPush2 = (TextView) findViewById(R.id.mine_push_onoff2);
        mPush.setOnClickListener(this);
        mPush2.setOnClickListener(this);

        mSvrRequest = new MineSvrRequest(this, mUserRepository);
        // Must come after mPush and mPush2 are looked up, since both redraw methods write into
        // those views.
        refreshPushSetting();
    }

    private void refreshPushSetting() {
        resetAndEnablePushToggle();
        resetAndEnablePushChat();
    }

    /**
     * Inverts the stored flag, persists it, then redraws from storage; for example true becomes
     * false, is saved, and the row shows x_switchbtn_off.
     */
    private void togglePushEnable() {
        PersonSettings personSettings = BaseApplication.getPersonSettings();
        boolean isPushToggleEnabled = personSettings.isAcceptNnChatMessageNotification();
        personSettings.setAcceptNnChatMessageNotification(! isPushToggleEnabled);
        personSettings.save();
        resetAndEnablePushToggle();
    }

    /**
     * Only draws the switch image and does not change the flag; the drawable goes in the
     * right-hand slot, and the 0s leave the other three sides empty.
     */
    private void resetAndEnablePushToggle() {
        boolean isPushToggleOn = BaseApplication.getPersonSettings().isAcceptNnChatMessageNotification();
        if (isPushToggleOn)
            mPush.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_switchbtn_on, 0);
        else
            mPush.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_switchbtn_off, 0);
    }

    /**
     * Same read, invert, save and redraw sequence as togglePushEnable, but for the
     * isAcceptChatMessageNotification flag and the mPush2 row.
     */
    private void ChatPushEnable() {
        PersonSettings personSettings = BaseApplication.getPersonSettings();
        boolean isPushToggleEnabled = personSettings.isAcceptChatMessageNotification();
        personSettings.setAcceptChatMessageNotification(! isPushToggleEnabled);
        personSettings.save();
        resetAndEnablePushChat();
    }

    private void resetAndEnablePushChat() {
        boolean isPushToggleOn = BaseApplication.getPersonSettings().isAcceptChatMessageNotification();
        if (isPushToggleOn)
            mPush2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_switchbtn_on, 0);
        else
            mPush2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_switchbtn_off, 0);
    }

    @Override protected int getRootLayoutRes() { return R.layout.mine_settings_activity; }

    @Override protected int getTitleStringRes() { return R.string.mine_settings; }

    /**
     * Routes every click registered with this activity by view id; ids not matched here go to the
     * base activity's handler.
     */
    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mine_logout) {
            // Records an analytics event through TCAgent before logging out.
            TCAgent.onEvent(selfActivity, "我的", "退出登录");
            logout();
        } else if (i == R.id.mine_change_pwd) {
            showChangePasswordDialog();
        } else if (i == R.id.mine_changepwd_dialog_close) {
            mPasswordDialog.dismiss();
        } else if (i == R.id.mine_about) {
            TCAgent.onEvent(selfActivity, "我的", "查看关于详情");
            startActivity(new Intent(this, MineAboutActivity.class));
        } else if (i == R.id.mine_push_onoff) {
            togglePushEnable();
        } else if (i == R.id.mine_push_onoff2) {
            ChatPushEnable();
        } else if (i == R.id.mine_check_update) {
            // The loading dialog is closed by checkUpdateCallback on both success and error.
            mDialogRequest.show();
            CheckAppUpdate.getInstance().check(this, true, checkUpdateCallback);
        } else {
            super.onClick(v);
        }
    }

    private CallbackAction checkUpdateCallback = new CallbackAction() {
        @Override public void success(Object o) { mDialogRequest.dismiss(); }
        @Override public void error(int i, Object o) { mDialogRequest.dismiss(); }
    };

    /**
     * Sends a PUT with no body; putMap only fills the {id} placeholder in the path with the
     * logged-in user's id.
     */
    private void logout() {
        Map<String, String> putMap = new HashMap<>();
        putMap.put("id", getLoginUser().getUser_id());

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                // Only code 200 logs the app out; any other code, or a body that parses to null,
                // is passed to responeMessageError.
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), br.message);
                    BaseApplication.getInstance().logout();
                } else {
                    HttpClient.responeMessageError(br, selfActivity);
                }
                // Dismissed on every success path, and also in requestError, so the loading dialog
                // never stays open.
                mDialogOut.dismiss();
            }

            @Override public void requestError(VolleyError error) {
                HttpClient.requestVolleyError(error, selfActivity);
                mDialogOut.dismiss();
            }
        };
        mDialogOut.show();
        HttpClient.getInstance().put("/v1/person/{id}/logout", volleyResultAction, putMap, null);
    }

    /**
     * Builds the dialog and attaches the watcher once, so reopening reuses the same instance
     * without adding duplicate listeners.
     */
    private void showChangePasswordDialog() {
        if (mPasswordDialog == null) {
            mPasswordDialog = new DialogUpdatePassword(this, updateCallback);
            mPasswordDialog.mETOldPwd.addTextChangedListener(updatePasswordWatcher);
            mPasswordDialog.mETNewPwd.addTextChangedListener(updatePasswordWatcher);
            mPasswordDialog.mETRepeatPwd.addTextChangedListener(updatePasswordWatcher);
            // Starts disabled because all fields are empty; updatePasswordWatcher enables it
            // later.
            mPasswordDialog.getBtnOne().setEnabled(false);
        }
        mPasswordDialog.show();
    }

    /**
     * success runs when the dialog's confirm button fires; error does nothing.
     */
    private CallbackAction updateCallback = new CallbackAction() {
        @Override public void success(Object o) { confirmChangePassword(); }

        @Override public void error(int i, Object o) {
        }
    };


    /**
     * Checks the new password against the repeat before any request; for example new "abc1" and
     * repeat "abc2" shows a toast and sends nothing. The old password is not checked locally.
     */
    private void confirmChangePassword() {
        String oldPwd = mPasswordDialog.mETOldPwd.getText().toString();
        String newPwd = mPasswordDialog.mETNewPwd.getText().toString();
        String repeatPwd = mPasswordDialog.mETRepeatPwd.getText().toString();
        if (!newPwd.equals(repeatPwd)) {
            showToast(R.string.mine_changepwd_msg_newpwd_notmatch);
            return ;
        }
        try {
            Map<String, String> putMap = new HashMap<>();
            putMap.put("id", getLoginUser().getUser_id());
            // The request body is {"old": oldPwd, "new": newPwd}, and putMap fills {id} in the
            // path.
            JSONObject valsToUpdate = new JSONObject();
            valsToUpdate.put("old", oldPwd);
            valsToUpdate.put("new", newPwd);
            // A new loading dialog is made on each confirm; the callbacks below close this local
            // one, not the field of the same name.
            final Dialog mDialogRequest = DialogToolbox.loadingDialog(this, R.string.x_request);
            VolleyResultAction volleyResultAction = new VolleyResultAction() {
                @Override public void requestSuccess(Object response) {
                    Log.d("updateUserPasswordAsyc", "Response = "+response.toString());
                    BaseResponse br = new Gson().fromJson(response.toString(), BaseResponse.class);
                    if (br!=null && br.code == 200) {
                        // Only a 200 reply closes the password dialog, so after a failure the user
                        // can edit the fields and try again.
                        mPasswordDialog.mDialog.dismiss();
                        mSvrRequest.showToastMsg(br.message);
                    } else
                        HttpClient.responeMessageError(br, selfActivity);
                    mDialogRequest.dismiss();
                }

                @Override public void requestError(VolleyError error) {
                    HttpClient.requestVolleyError(error, selfActivity);
                    mDialogRequest.dismiss();
                }
            };
            mDialogRequest.show();
            HttpClient.getInstance().put("/v1/person/{id}/password", volleyResultAction, putMap, valsToUpdate);
        } catch (Exception e) { e.printStackTrace(); }
    }


    private TextWatcher updatePasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Rereads all three fields whatever field changed; for example old "x", new "y", repeat ""
        // keeps the button disabled until the repeat field gets a character.
        @Override
        public void afterTextChanged(Editable s) {
            String oldPwd = mPasswordDialog.mETOldPwd.getText().toString();
            String newPwd = mPasswordDialog.mETNewPwd.getText().toString();
            String repeatPwd = mPasswordDialog.mETRepeatPwd.getText().toString();
            if (!oldPwd.isEmpty() && !newPwd.isEmpty() && !repeatPwd.isEmpty())
                mPasswordDialog.getBtnOne().setEnabled(true);
            else
                mPasswordDialog.getBtnOne().setEnabled(false);
        }
    };

}
