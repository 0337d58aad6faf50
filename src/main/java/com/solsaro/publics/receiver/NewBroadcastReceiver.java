/*
 * Turns system connectivity-change broadcasts into an app-wide broadcast, with action
 * "action.refreshNetWorkStatus", that carries a Bundle of network flags, and lets UI code show or
 * hide a "no network" tip from that broadcast. newWorkCheck reads the active network and builds
 * the Bundle. networkMonitoring decides whether a mobile link counts as stable.
 * newWorkStatusUpdateAction is the receiving side: it reads the same Bundle keys and animates the
 * tip view.
 */
package com.solsaro.publics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.solsaro.application.BaseApplication;
import com.solsaro.publics.R;

import java.util.List;

/**
 * The four constants are the extra name of the Bundle and the boolean keys inside it; sender and
 * reader must use the same keys.
 */
public class NewBroadcastReceiver extends BroadcastReceiver {
    public static final String NEW_WORK_STATUS_BUNDLE      = "newWorkStatusBundle";
    public static final String NEW_WORK_STATUS_IS_CONNECTION = "newWorkStatusIsConnection";
    public static final String NEW_WORK_STATUS_IS_MOBILE = "newWorkStatusIsMobile";
    public static final String NEW_WORK_STATUS_IS_CONNECTION_STABLE = "newWorkStatusIsConnectionStable";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            newWorkCheck(context);
        }
    }


    public static void newWorkCheck(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null NetworkInfo means no active network and goes to the disconnected branch.
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();

        Intent newWorkInvitation = new Intent();
        Bundle b = new Bundle();
        newWorkInvitation.setAction("action.refreshNetWorkStatus");
        // Only the connection flag is always written. Wi-Fi and Ethernet add nothing more, so a
        // reader gets false from Bundle.getBoolean for the mobile and stable keys in that case.
        if (netInfo != null && netInfo.isAvailable()) {
            b.putBoolean(NEW_WORK_STATUS_IS_CONNECTION, true);
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {

            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 手机自身网络判断
                b.putBoolean(NEW_WORK_STATUS_IS_MOBILE, true);
                // The stability flag is only computed for mobile links, from the radio technology
                // the telephony service reports.
                b.putBoolean(NEW_WORK_STATUS_IS_CONNECTION_STABLE, networkMonitoring());
            }
        } else {
            b.putBoolean(NEW_WORK_STATUS_IS_CONNECTION, false);
        }
        newWorkInvitation.putExtra(NEW_WORK_STATUS_BUNDLE, b);
        BaseApplication.getInstance_2().sendBroadcast(newWorkInvitation);
    }


    /**
     * Returns true only for the listed 3G/4G radio types. Any other value, such as GPRS, EDGE or
     * an unknown type, falls through and returns false.
     */
    public static boolean networkMonitoring() {
        boolean networkStatus = false;
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance_2()
                .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE); // 无线通信管理器，查看当前手机信号连接状态
        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3G
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA: // 联通3G
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 电信3G
            case TelephonyManager.NETWORK_TYPE_LTE: // 4g
            case TelephonyManager.NETWORK_TYPE_EHRPD: // 电信3G
            case TelephonyManager.NETWORK_TYPE_HSPAP: // 联通3G
                networkStatus = true;
                break;
        }
        return networkStatus;
    }


    /**
     * Reports true when at least one enabled location provider of any kind exists, not only GPS. A
     * null provider list gives false.
     */
    public boolean isGpsEnabled(final Context context) {
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // 获取所有可用的位置提供器
        List<String> accessibleProviders = locationManager.getProviders(true);
        boolean enabled = false;
        if (accessibleProviders != null) {
            enabled = accessibleProviders.size() > 0;
        }
        return enabled;
    }

    /**
     * Returns silently when the view, its view_tips_content child, or the Bundle is missing, so it
     * is safe to call with any received intent.
     */
    public static void newWorkStatusUpdateAction(View newWorkTipsView, Intent intent) {
        if (newWorkTipsView == null || intent == null) {
            return;
        }
        View workTipsRL = newWorkTipsView
                .findViewById(R.id.view_tips_content);
        if(workTipsRL == null){
            return;
        }
        Bundle b = intent.getBundleExtra(NEW_WORK_STATUS_BUNDLE);
        if (b == null) {
            return;
        }
        // Connected hides the tip with the roll-down animation; disconnected shows it with
        // roll-up. clearAnimation first cancels a running animation so the two do not overlap.
        if (b.getBoolean(NEW_WORK_STATUS_IS_CONNECTION)) {
            workTipsRL.clearAnimation();
            workTipsRL.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getInstance_2(),R.anim.v_roll_down));
            workTipsRL.setVisibility(View.GONE);
        } else {
            workTipsRL.clearAnimation();
            workTipsRL.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getInstance_2(),R.anim.v_roll_up));
            workTipsRL.setVisibility(View.VISIBLE);
        }
    }
}
