package com.solsaro.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a message time in milliseconds into the chat list's stored date text.
 */
public class TimeAction {

    private static TimeAction timeAction;

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is used only inside the
     * synchronized method. It uses the device's time zone: 0 ms gives "1970-01-01 00:00:00" under
     * UTC.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private TimeAction() {
    }

    public synchronized static TimeAction getTimeAction() {
        if (timeAction == null) {
            timeAction = new TimeAction();
        }
        return timeAction;
    }

    public synchronized String fromatDate(long millis) {
        return mFormat.format(new Date(millis));
    }
}
