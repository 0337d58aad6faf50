/*
 * Confirm dialog that adds nothing; its nested abstract listener carries one public Object field,
 * null until a caller sets it.
 */
package com.solsaro.ui.views;

import android.app.Activity;

public class DialogConfirmDate extends DialogConfirm {
    public abstract static class MyDialogConfirmClickListener implements OnDialogConfirmClickListener {
        public Object mDate = null;
    }

    public DialogConfirmDate(Activity context, OnDialogConfirmClickListener mListener) {
        super(context, mListener);
    }

}
