/*
 * Template dialog with no extra content; buttons and texts appear only as callers reach their
 * getters.
 */
package com.solsaro.ui.views;

import android.app.Activity;

import com.solsaro.util.CallbackAction;

public class DialogInfoView extends DialogBasics {

    public DialogInfoView(Activity activity, CallbackAction mCallbackAction) {
        super(activity,mCallbackAction);
    }

    @Override
    public void addContentView() {
    }



}
