// Stand-in for the chat demo's incoming-call receiver (stubs/): the app has no call screens and the
// in-process chat store places no calls, so a call broadcast is only logged.
package com.easemob.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CallReceiver", "incoming call from " + intent.getStringExtra("from"));
    }
}
