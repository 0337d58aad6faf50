package com.solsaro.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;

/**
 * Base of the activities that host one fragment at a time in a container and switch between
 * them on request of the fragments (FragmentCallBack).
 */
public class BaseFragmentActivity extends SuperFragmentActivity {

    /**
     * Implemented by the hosting activity: a fragment asks for another fragment by its tag, or
     * for going back.
     */
    public interface FragmentCallBack {
        void fragmentChanged(String fragmentTag, Bundle args, boolean back);
    }

    /**
     * Shows the fragment in the container with the given arguments. The first fragment is added,
     * a later one replaces it on the back stack, so back returns to the one before. A null
     * fragment shows nothing.
     */
    protected void showDefaultFragment(int containerId, Bundle args, Fragment fragment, String fragmentTag) {
        if (fragment == null) return;
        // Arguments must be set before the fragment is added, and every caller here passes a new
        // instance.
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // An empty container decides between add and replace. After recreation, the restored
        // fragment counts as present.
        if (fm.findFragmentById(containerId) == null) {
            transaction.add(containerId, fragment, fragmentTag);
        } else {
            transaction.replace(containerId, fragment, fragmentTag);
            // The back stack entry is named by the tag.
            transaction.addToBackStack(fragmentTag);
        }
        // This lets the switch run even after state was saved, in which case it may be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }
}
