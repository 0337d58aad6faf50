/*
 * Themed dialog that adds nothing to the activity-checking base Dialog.
 */
package com.solsaro.ui.views;

import android.app.Activity;

public class DailogShareSendSns extends Dialog {
    public DailogShareSendSns(Activity context, int theme) {
        super(context, theme);
    }
}
