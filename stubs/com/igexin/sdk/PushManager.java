// Stand-in for the push SDK's manager (stubs/): no push service is reached. initialize makes this
// install's client id once (a random id kept in the app's preferences); push can be turned on and off.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "push_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_PUSH_ON = "push_on";
    private static PushManager sInstance;

    private boolean mServiceRunning;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", ""))
                    .putBoolean(KEY_PUSH_ON, true).apply();
        }
        // No push service starts here, unlike the SDK; mServiceRunning only records this call for
        // isPushTurnedOn.
        mServiceRunning = true;
    }

    /** The client id made by initialize; null until then. */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
    }

    public boolean isPushTurnedOn(Context context) {
        return mServiceRunning && prefs(context).getBoolean(KEY_PUSH_ON, false);
    }

    public void stopService(Context context) {
        mServiceRunning = false;
    }
}
