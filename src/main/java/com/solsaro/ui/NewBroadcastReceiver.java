/*
 * Turns system connectivity changes into an app-wide "action.refreshNetWorkStatus" broadcast. The
 * intent carries a bundle with connected, mobile and mobile-stable flags. newWorkCheck can also be
 * called directly to publish the current state. newWorkStatusUpdateAction is the consumer side:
 * given that intent, it slides a no-network tip view in or out.
 */
package com.solsaro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.solsaro.publics.R;

public class NewBroadcastReceiver extends BroadcastReceiver{
    /**
     * Keys inside the status bundle; a flag that was never put reads as false through
     * Bundle.getBoolean.
     */
    public static final String NEW_WORK_STATUS_IS_CONNECTION = "newWorkStatusIsConnection";
    /**
     * 是否移动数据
     */
    public static final String NEW_WORK_STATUS_IS_MOBILE = "newWorkStatusIsMobile";
    /**
     * 移动数据连接是否稳定
     */
    public static final String NEW_WORK_STATUS_IS_CONNECTION_STABLE = "newWorkStatusIsConnectionStable";

    /**
     * Extra key under which the whole status bundle is attached to the broadcast intent.
     */
    public static final String NEW_WORK_STATUS_BUNDLE = "newWorkStatusBundle";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity-change broadcasts trigger a status refresh; other actions are ignored.
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            newWorkCheck(context);
        }
    }

    public static void newWorkCheck(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        Intent newWorkInvitation = new Intent();
        Bundle b = new Bundle();
        newWorkInvitation.setAction("action.refreshNetWorkStatus");
        // getActiveNetworkInfo returns null when no network is active, which falls to the
        // disconnected branch.
        if (netInfo != null && netInfo.isAvailable()) {
            b.putBoolean(NEW_WORK_STATUS_IS_CONNECTION,true);
            // Wi-Fi and ethernet set only the connected flag, so the mobile and stable flags stay
            // absent and read as false.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {

            } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {

            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                b.putBoolean(NEW_WORK_STATUS_IS_MOBILE, true);
                // Stability is judged only for mobile data, from the telephony network type.
                b.putBoolean(NEW_WORK_STATUS_IS_CONNECTION_STABLE, networkMonitoring());
            }
        } else {
            b.putBoolean(NEW_WORK_STATUS_IS_CONNECTION,false);
        }
        newWorkInvitation.putExtra(NEW_WORK_STATUS_BUNDLE, b);
        // Sent through the application context, so any registered receiver in the app gets the
        // status, not just the caller.
        BaseApplication.getInstance().sendBroadcast(newWorkInvitation);
    }

    /**
     * 当前移动网络类型是否属于下列视为稳定的类型
     */
    public static boolean networkMonitoring() {
        // The ten listed 3G/4G-class types (UMTS, EVDO 0/A/B, HSDPA, HSUPA, HSPA, HSPA+, LTE,
        // eHRPD) count as stable; every other type, including unknown, returns false.
        boolean isConnectionNetwork;
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType())
        {
            case TelephonyManager.NETWORK_TYPE_UMTS:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                isConnectionNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                isConnectionNetwork = true;
                break;
            default:
                isConnectionNetwork = false;
                break;
        }
        return isConnectionNetwork;
    }

    public static void newWorkStatusUpdateAction(View newWorkTipsView, Intent intent) {
        // Any missing view, intent, tip container or bundle makes this a no-op, so it is tolerant
        // of unrelated intents.
        if (newWorkTipsView == null || intent == null) return;
        View workTipsRL = newWorkTipsView.findViewById(R.id.view_tips_content);
        if (workTipsRL == null) return;
        Bundle b = intent.getBundleExtra(NEW_WORK_STATUS_BUNDLE);
        if (b == null) return;
        // Connected rolls the tip down and hides it; disconnected rolls it up and shows it.
        // clearAnimation first stops an animation still running from an earlier update.
        if(b.getBoolean(NewBroadcastReceiver.NEW_WORK_STATUS_IS_CONNECTION)){
            workTipsRL.clearAnimation();
            workTipsRL.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getInstance(),R.anim.v_roll_down));
            workTipsRL.setVisibility(View.GONE);
        } else {
            workTipsRL.clearAnimation();
            workTipsRL.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getInstance(),R.anim.v_roll_up));
            workTipsRL.setVisibility(View.VISIBLE);
        }
    }
}
