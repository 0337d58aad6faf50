/*
 * Shows short toasts from a string resource or a text, and does nothing when the context, or the
 * text, is null. The three named helpers each show one fixed resource through the resource form.
 */
package com.solsaro.util;

import android.content.Context;
import android.widget.Toast;

import com.solsaro.publics.R;

/**
 * Short toasts for request results and prompts.
 */
public class ZToastUtils {

    public static void toastMessage(Context context, int resId) {
        // A null context returns early instead of reaching Toast.makeText, so callers may pass a
        // context that can be null without checking it first.
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastMessage(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastNoNetWork(Context context) {
        toastMessage(context, R.string.network_unavailable);
    }

    public static void toastTimeout(Context context) {
        toastMessage(context, R.string.z_toast_timeout);
    }

    public static void toastLoadingFail(Context context) {
        toastMessage(context, R.string.z_toast_loading_fail);
    }
}
