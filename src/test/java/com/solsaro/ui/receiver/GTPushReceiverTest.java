/*
 * Feeds push payloads to the app as broadcasts, then checks three results: the stored unread
 * records, read through a freshly injected GTPushReceiver; the tab-bar counter in person settings;
 * and the posted notifications. The notice's notification intent is then replayed through
 * MyNotificationActivity and the main screen to confirm that it opens the notice and marks it
 * read. All pushes run within one test, so the notification count covers every kind at once.
 */
package com.solsaro.ui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.CommonConstant;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.MyNotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The push job: each kind of push payload that the receiver handles is stored and raises its
 * notification; opening a notice's notification reaches the notice; the client id reaches the server.
 */
public class GTPushReceiverTest extends AppTestSupport {

    static void push(String type, String title, String body) {
        // Builds the JSON by concatenation: the title fills both title and content, the body is
        // inserted raw, and the id is "push-" plus the type; nothing is escaped, so arguments must
        // not contain quotes.
        String json = "{\"_id\":\"push-" + type + "\",\"type\":\"" + type + "\",\"title\":\"" + title
                + "\",\"content\":\"" + title + "\",\"notify\":true,\"tabBarNotify\":true,\"body\":" + body + "}";
        Intent intent = new Intent("com.igexin.sdk.action.parent");
        // A payload broadcast carries action 10001 with a "payload" byte extra; the client-id
        // broadcast below uses 10002 with a "clientid" extra.
        intent.putExtra("action", 10001);
        intent.putExtra("payload", json.getBytes());
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    @Test
    public void eachPushKindIsStoredWithItsNotification() throws Exception {
        loginParent();
        BaseApplication app = BaseApplication.getInstance();
        push("Circle.Comments.New", "新评论", "{\"_id\":\"cm-1\",\"personId\":\"p-parent-2\",\"nickname\":\"红红妈妈\",\"type\":\"Comment\",\"comment\":\"真棒\",\"number\":0,\"createdAt\":\"Sat, 12 Dec 2026 10:00:00 GMT\"}");
        push("Topic.Comments.New", "话题新回复", "{\"_id\":\"tm-1\",\"title\":\"孩子挑食怎么办？\",\"personId\":\"p-parent-2\",\"nickname\":\"红红妈妈\",\"comment\":\"同问\",\"number\":0,\"createdAt\":\"Sat, 12 Dec 2026 10:00:00 GMT\"}");
        push("OA.Notice.New", "新通知", "{\"_id\":\"n-1\",\"type\":\"Notice\",\"status\":\"Active\",\"createdAt\":\"Sat, 12 Dec 2026 08:00:00 GMT\",\"body\":{\"title\":\"明天带水杯\"}}");
        push("System.Circle.New", "圈子有新动态", "{}");

        // The client id push: the id goes to the server, whose answer the app logs.
        ShadowLog.clear();
        // The logs were cleared just before, so only the answer to this binding can satisfy the
        // wait below.
        Intent clientId = new Intent("com.igexin.sdk.action.parent");
        clientId.putExtra("action", 10002);
        clientId.putExtra("clientid", "cid-test-1");
        app.sendBroadcast(clientId);
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TT")) {
                if (item.msg.contains("推送已绑定")) return true;
            }
            return false;
        });

        // A new receiver injected with the app's component exposes the same DAO helpers, so the
        // stored unread state can be read from the test.
        final GTPushReceiver stored = new GTPushReceiver();
        app.getNetComponent().inject(stored);
        waitFor(() -> stored.mCircleNewMessageDaoHelper.getUnReadCount() == 1 && stored.mTopicNewMessageDaoHelper.getUnReadCount() == 1
                && stored.mSystemPushMessageDaoHelper.isUnreadByTypes(CommonConstant.PushType.OA_NOTICS));
        // The circle, topic and circle-news pushes each count on the circle tab.
        assertEquals(Integer.valueOf(3), BaseApplication.getPersonSettings().getTabBarNotifyStatistics().get("sns"));

        // Four notifications are expected, one for each payload push; the client-id broadcast adds
        // none.
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> all = notifications.getAllNotifications();
        assertEquals(4, all.size());
        Notification notice = null;
        for (Notification n : all) {
            if ("新通知".equals(n.extras.getString(Notification.EXTRA_TITLE))) notice = n;
        }

        // Opening the notice's notification goes through the launch to the main screen, which opens the notice.
        Intent open = Shadows.shadowOf(notice.contentIntent).getSavedIntent();
        MyNotificationActivity launch = Robolectric.buildActivity(MyNotificationActivity.class, open).setup().get();
        Intent main = Shadows.shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen may first show its feature guide.
        Intent desc = Shadows.shadowOf(screen).getNextStartedActivity();
        // Skips any other started screens and stops at the first GeneralActivity intent or when
        // none are left.
        while (desc != null && !GeneralActivity.class.getName().equals(desc.getComponent().getClassName())) {
            desc = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        assertTrue(String.valueOf(desc.getExtras()).contains("n-1"));
        // Opening the notice clears its unread state in the stored push messages.
        assertFalse(stored.mSystemPushMessageDaoHelper.isUnreadByTypes(CommonConstant.PushType.OA_NOTICS));
    }
}
