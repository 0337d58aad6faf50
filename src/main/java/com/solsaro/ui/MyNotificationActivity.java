/*
 * Handles a notification tap: on start it hands its intent to the notification monitor, routes
 * through LauncherActivity.Launch to home or login, then closes itself.
 */
package com.solsaro.ui;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.solsaro.util.MyNotificationManager;

public class MyNotificationActivity extends FragmentActivity {

    private String TAG ="PushClickActivity";

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG,"onStart");
        MyNotificationManager.getInstance().activeNotificationLaunchMonitor(getIntent());
        LauncherActivity.Launch(this);
        finish();
    }
}
