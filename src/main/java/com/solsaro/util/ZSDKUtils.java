/*
 * Answers whether the device runs at least a given Android release by comparing
 * Build.VERSION.SDK_INT with that release's version code, so each check is true on that release
 * and on every later one.
 */
package com.solsaro.util;

import android.os.Build;

/**
 * Checks of the device's Android version.
 */
public class ZSDKUtils {

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasGingerbread_mr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
