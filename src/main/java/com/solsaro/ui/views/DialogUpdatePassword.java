/*
 * Builds a password change dialog on the DialogBasics frame. addContentView inflates the old, new
 * and repeat password fields into the base content area and exposes them as public fields. show
 * clears all three before delegating to the base show.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;

public class DialogUpdatePassword extends DialogBasics {

    public EditText mETOldPwd;
    public EditText mETNewPwd;
    public EditText mETRepeatPwd;

    public DialogUpdatePassword(Activity activity, CallbackAction back) {
        super(activity, back);
    }

    @Override
    public void addContentView() {
        setTitleLeft(R.string.mine_changepwd_title);
        switchBtn(true);
        setCancelable(true);
        switchBg(false);
        LayoutInflater factorys = LayoutInflater.from(mActivity);
        View addContentView = factorys.inflate(
                R.layout.dialog_update_password, getContentRL(), false);
        mETOldPwd = (EditText) addContentView
                .findViewById(R.id.dialog_update_password_oldpwd);
        mETNewPwd = (EditText) addContentView
                .findViewById(R.id.dialog_update_password_newpwd);
        mETRepeatPwd = (EditText) addContentView
                .findViewById(R.id.dialog_update_password_repeatpwd);

        getContentRL().addView(addContentView);
    }

    @Override
    public void show() {
        // The fields are emptied on every show, so reopening the dialog never displays passwords
        // typed the previous time.
        mETOldPwd.setText("");
        mETNewPwd.setText("");
        mETRepeatPwd.setText("");
        super.show();
    }

}
