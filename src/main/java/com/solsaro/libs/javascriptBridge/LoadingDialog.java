package com.solsaro.libs.javascriptBridge;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one spinner shown while a web page loads; "soft": the back key closes it.
 */
public class LoadingDialog {

    private static ProgressDialog sDialog;

    public static void showSoftDialog(Activity activity) {
        // Returns before dismiss(), so a dialog that is already showing stays up when the activity
        // is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only one dialog is ever held; the previous one is closed before a new one is created.
        dismiss();
        sDialog = new ProgressDialog(activity);
        sDialog.setCancelable(true);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window it belonged to is already gone
            }
            // Cleared even when dismissal threw, so a later call does not touch the dead window
            // again.
            sDialog = null;
        }
    }
}
