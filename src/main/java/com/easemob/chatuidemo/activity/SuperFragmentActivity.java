package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solsaro.DaggerComponentBase;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;

/**
 * Base of the app's activities: each one closes when the app sends "action.finishActivity"
 * (log out, exit). Like the app's fragments, it hands out the app's component and login user.
 */
public class SuperFragmentActivity extends FragmentActivity {

    /**
     * Closes any activity built on this class when "action.finishActivity" is sent.
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Subclasses have to call both supers.
        registerReceiver(mFinishReceiver, new IntentFilter("action.finishActivity"));
    }

    public DaggerComponentBase getNetComponent() {
        return ((BaseApplication) getApplication()).getNetComponent();
    }

    public User getLoginUser() {
        return ((BaseApplication) getApplication()).getCurrentUser();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the receiver is still registered.
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }
}
