/*
 * Action that MyNotificationManager runs with the activity passed to
 * executeNotificationLaunchMonitor.
 */
package com.solsaro.util;

import android.app.Activity;

public abstract class NotificationLaunchMonitor {
    public abstract void onLaunched(Activity activity);
}
