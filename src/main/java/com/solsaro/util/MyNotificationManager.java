/*
 * Posts system notifications and runs a stored action when the user opens the app from one.
 * MySystemNotifier builds a notification with a fresh id and an optional
 * NotificationLaunchMonitor. doNotify hands it to the singleton, which adds sound and attaches a
 * PendingIntent for MyNotificationActivity that carries the id as PUSH_CALLBACK_ID. It then
 * registers the monitor under that id and posts the notification. On launch,
 * activeNotificationLaunchMonitor must run first to pick the monitor for the intent's id;
 * executeNotificationLaunchMonitor then runs it with the activity and clears it.
 */
package com.solsaro.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pgyersdk.crash.PgyCrashManager;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.MyNotificationActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyNotificationManager {
    public static String PUSH_CALLBACK_ID = "intentPushCallbackId";

    /**
     * 系统消息中心
     */
    private static NotificationManager systemManager;

    /**
     * 提示音
     */
    private Uri sound;

    /**
     * 回调
     */
    private NotificationLaunchMonitor monitor;
    /**
     * Monitors keyed by notification id as a string; emptied whenever any notification is opened.
     */
    private Map<String, NotificationLaunchMonitor> callBackList;


    private static MyNotificationManager mInstance;

    public static MyNotificationManager getInstance() {
        if (mInstance == null) {
            mInstance = new MyNotificationManager();
        }
        return mInstance;
    }

    public Uri getSound() {
        if (sound == null) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return sound;
    }


    /**
     * Sound and launch action both change the builder before build(), which creates the
     * notification that is posted.
     */
    public synchronized void notify(MySystemNotifier notifier) {
        setSound(notifier);
        setLaunchAction(notifier);
        getSystemNotificationManager().notify(
                notifier.notifyId, notifier.mBuilder.build()
        );
    }


    private void setLaunchAction(MySystemNotifier mySystemNotifier) {
        Intent i = new Intent(mySystemNotifier.context, MyNotificationActivity.class);
        String callBackId = mySystemNotifier.notifyId + "";
        i.putExtra(PUSH_CALLBACK_ID, callBackId);
        if (mySystemNotifier.callBack != null) {
            getInstance().registerNotificationLaunchMonitor(callBackId, mySystemNotifier.callBack);
        }
        // Using the notification id as request code keeps a separate PendingIntent per
        // notification, so FLAG_UPDATE_CURRENT does not overwrite another notification's callback
        // id.
        mySystemNotifier.mBuilder.setContentIntent(PendingIntent.getActivity(
                mySystemNotifier.context, mySystemNotifier.notifyId,
                i, PendingIntent.FLAG_UPDATE_CURRENT
        ));
        // Clearing the notifier's reference means posting the same notifier again registers
        // nothing new.
        mySystemNotifier.callBack = null;
    }

    /**
     * 减少组消息连续提醒
     */
    private Date lastNotifyAt;

    private void setSound(MySystemNotifier mySystemNotifier) {
        Date currentDate = new Date();
        // Example: posts at 0, 1000 and 2000 ms: the first plays sound; the second is silent
        // because 1000 ≤ 1500, and lastNotifyAt stays at 0; the third plays because 2000 > 1500.
        if (lastNotifyAt == null || currentDate.getTime() - lastNotifyAt.getTime() > 1500) {
            mySystemNotifier.mBuilder.setSound(getSound());
            lastNotifyAt = currentDate;
        }
    }

    public void registerNotificationLaunchMonitor(String callBackId, NotificationLaunchMonitor callback) {
        synchronized (MyNotificationManager.class) {
            getCallBackList().put(callBackId, callback);
        }
    }

    public void activeNotificationLaunchMonitor(Intent intent) {
        if (intent.hasExtra(PUSH_CALLBACK_ID)) {
            synchronized (MyNotificationManager.class) {
                String callBackId = intent.getStringExtra(PUSH_CALLBACK_ID);
                if (!TextUtils.isEmpty(callBackId)) {
                    // getNotificationLaunchMonitor creates the map when needed, so the clear below
                    // never sees null; an unknown id leaves monitor null.
                    monitor = getNotificationLaunchMonitor(callBackId);
                    //有可能出现内存泄漏（没点击的太多，activity没关闭）
                    callBackList.clear();
                }
            }
        }
    }

    /**
     * Runs the selected monitor at most once: exceptions are printed and reported through
     * PgyCrashManager, and monitor is cleared either way.
     */
    public synchronized void executeNotificationLaunchMonitor(Activity activity) {
        if (monitor != null) {
            try {
                monitor.onLaunched(activity);
            } catch (Exception e) {
                e.printStackTrace();
                PgyCrashManager.reportCaughtException(activity, new TTUnexpectException("Happen when open app by system notification", e));
            }
        }
        monitor = null;
    }

    private synchronized static NotificationManager getSystemNotificationManager() {
        if (systemManager == null) {
            systemManager = (NotificationManager) BaseApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return systemManager;
    }

    private NotificationLaunchMonitor getNotificationLaunchMonitor(String callBackId) {
        Map<String, NotificationLaunchMonitor> callBackList = getCallBackList();
        if (TextUtils.isEmpty(callBackId) || !callBackList.containsKey(callBackId)) {
            return null;
        }
        return callBackList.get(callBackId);
    }

    private synchronized Map<String, NotificationLaunchMonitor> getCallBackList() {
        if (callBackList == null) {
            callBackList = new HashMap<>();
        }
        return callBackList;
    }


    public static class MySystemNotifier {
        /**
         * Shared id counter for all notifiers, seeded on first use from
         * DateConverter.today().getSeconds(); each notifier takes the next value.
         */
        private static AtomicInteger atomicInteger;

        private final Context context;
        private final int notifyId;
        private NotificationCompat.Builder mBuilder;
        private NotificationLaunchMonitor callBack;


        private static synchronized AtomicInteger getAtomicInteger() {
            if (atomicInteger == null) {
                atomicInteger = new AtomicInteger(
                        DateConverter.today().getSeconds()
                );
            }
            return atomicInteger;
        }

        public MySystemNotifier(Context context) {
            this.context = context;
            notifyId = getUniqueInt();
            // The small icon is R.drawable.logo_small when ZSDKUtils.hasLollipop() is true,
            // otherwise the launcher icon; the post time is set here at construction, not at
            // doNotify.
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(ZSDKUtils.hasLollipop() ? R.drawable.logo_small : R.drawable.ic_launcher) // 设置小icon
                    .setLargeIcon(BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.ic_launcher)) //设置大icon
                    .setWhen(System.currentTimeMillis());
        }

        public MySystemNotifier setContentText(String content) {
            // Null or empty content becomes "", while setTitle below substitutes the x_tt string
            // only for null, so an empty title stays empty.
            mBuilder.setContentText(TextUtils.isEmpty(content) ? "" : content);
            return this;
        }

        public MySystemNotifier setTitle(String title) {
            mBuilder.setContentTitle(title == null ?
                    BaseApplication.getInstance().getString(R.string.x_tt) : title);
            return this;
        }

        public MySystemNotifier setAction(NotificationLaunchMonitor launchMonitor) {
            callBack = launchMonitor;
            return this;
        }

        public void doNotify() {
            MyNotificationManager.getInstance().notify(this);
        }

        /**
         * Cancels every notification this app has posted, printing and swallowing any exception.
         */
        public static void cancelAll() {
            try {
                getSystemNotificationManager().cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private int getUniqueInt() {
            return getAtomicInteger().incrementAndGet();
        }
    }

}
