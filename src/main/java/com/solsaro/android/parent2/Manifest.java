/*
 * Exposes the app's custom permission name as a compile-time constant.
 */
package com.solsaro.android.parent2;

public final class Manifest {
    public static final class permission {
        public static final String parent2 = "getui.permission.GetuiService.com.solsaro.android.parent2";
    }
}
