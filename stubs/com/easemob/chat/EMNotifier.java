// Stand-in for the chat SDK's new-message notifier (in-process chat store, stubs/): the SDK rings
// and vibrates; here there is no device, so it only logs.
package com.easemob.chat;

import android.content.Context;
import android.util.Log;

public class EMNotifier {
    private static EMNotifier instance;

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) instance = new EMNotifier();
        return instance;
    }

    public void notifyOnNewMsg() {
        Log.i("EMNotifier", "new message");
    }
}
