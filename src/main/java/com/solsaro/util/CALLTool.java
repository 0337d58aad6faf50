/*
 * Starts the system dialer with a number filled in but not yet dialled. ACTION_DIAL needs no call
 * permission.
 */
package com.solsaro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the dialer with a phone number filled in.
 */
public class CALLTool {

    public static void call(Activity activity, String mobile) {
        // A null activity or an empty number does nothing.
        if (activity == null || TextUtils.isEmpty(mobile)) {
            return;
        }
        // Trimmed so that spaces around the number do not end up in the tel: address.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
