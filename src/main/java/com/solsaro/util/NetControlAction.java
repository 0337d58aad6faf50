/*
 * Asks the ConnectivityManager of the application context for the active network. The answer is
 * true only when one exists and is connected.
 */
package com.solsaro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solsaro.ui.BaseApplication;

/**
 * Tells whether the device has a network connection now.
 */
public class NetControlAction {

    private static final NetControlAction instance = new NetControlAction();

    public static NetControlAction getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
