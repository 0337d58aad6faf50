package com.solsaro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the chat list: stored as "yyyy-MM-dd HH:mm:ss" (so they sort as text), shown as the
 * time alone for today and as month, day and time otherwise.
 */
public class DateFormatAction {

    private static DateFormatAction instance;

    /**
     * The fixed, zero-padded fields make text order match time order.
     */
    private final SimpleDateFormat mStoreFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private final SimpleDateFormat mTodayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

    private DateFormatAction() {
    }

    /**
     * Every method is synchronized because all callers share this instance's SimpleDateFormat
     * objects.
     */
    public synchronized static DateFormatAction getInstance() {
        if (instance == null) {
            instance = new DateFormatAction();
        }
        return instance;
    }

    public synchronized String convertNowTime() {
        return mStoreFormat.format(new Date());
    }

    /**
     * "" for an empty or unreadable date.
     */
    public synchronized String formatMSG(String storedDate) {
        if (storedDate == null || storedDate.length() == 0) {
            return "";
        }
        Date date;
        try {
            date = mStoreFormat.parse(storedDate);
        } catch (ParseException e) {
            // A date that cannot be parsed shows as "".
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The same year and day of year means today, in the default time zone.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return mTodayFormat.format(date);
        }
        return mDayFormat.format(date);
    }
}
