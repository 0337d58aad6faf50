/*
 * Wraps the platform dialog so show and dismiss run only while the owning activity exists and is
 * not finishing; otherwise they log an error and do nothing.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.util.Log;

public class Dialog extends android.app.Dialog {
    private Activity mActivity;

    public Dialog(Activity context) {
        super(context);
        mActivity = context;
    }

    public Dialog(Activity context, int theme) {
        super(context, theme);
        mActivity = context;
    }
    @Override
    public void show() {
        if (check()) {
            super.show();
        }
    }
    @Override
    public void dismiss() {
        if (check()) {
            super.dismiss();
        }
    }
    /**
     * True only for a non-null activity that is not finishing.
     */
    private boolean check() {
        if (mActivity == null || mActivity.isFinishing()) {
            Log.e("TT", "check  Dialog 状态不正确");
            return false;
        } else {
            return true;
        }
    }
}
