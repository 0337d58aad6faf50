// Stand-in for the crash-report SDK (stubs/): no report service is reached; reports are dropped.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    /**
     * Empty here, where the SDK installs a handler that uploads crash reports.
     */
    public static void register(Context context) {
    }

    public static void reportCaughtException(Context context, Exception e) {
    }
}
