/*
 * Drives the parent app's notice list, notice detail screens and leave requests against the test
 * server after logging in as the parent. setUp logs in, clears the screens that the login started
 * and builds a bare Activity as host, so the intent that next() or hosted() reads is the one that
 * the test's own call started. next() builds GeneralActivity from that intent, and the tests then
 * poll with waitFor until asynchronous answers have filled a list or changed a button.
 */
package com.solsaro.android.parent2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToCourseAndDietaryFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToEventFragment;
import com.solsaro.android.parent2.activity.msg.requests.FragmentRequestList;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.parent.RequestTT;
import com.solsaro.publics.R;
import com.solsaro.ui.GeneralActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Notices, events, course and dietary, and leave requests of the parent's kids. */
public class NoticesAndRequestsTest extends AppTestSupport {

    ParentApplication app;
    /**
     * A plain activity that serves only as the context from which the app's navigation methods
     * start screens.
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        // The cast needs the test application to be a ParentApplication, whose goto methods start
        // the screens under test.
        app = (ParentApplication) RuntimeEnvironment.getApplication();
        loginParent();
        // Login starts screens of its own, and without this clear the next getNextStartedActivity
        // would return one of those intents instead of the test's.
        Shadows.shadowOf(app).clearNextStartedActivities();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen that the app started last, or null when it started none. */
    Activity next() {
        // The intent is taken off the shadow's queue, so a second call sees a different intent or
        // null.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
    }

    /** The screen class that the app asked GeneralActivity to host last. */
    String hosted() {
        // Only the fragment class extra is read and no screen is built; an intent must have been
        // started, or getNextStartedActivity gives null and this line throws.
        return Shadows.shadowOf(app).getNextStartedActivity().getStringExtra(GeneralActivity.KEY_FRAGMENT_CLASS);
    }

    /**
     * A depth-first search that checks the root itself first and then the children in order,
     * returning the first view of the type or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void noticeListShowsNoticesAndEventsOfTheKids() throws Exception {
        app.gotoNoticList(host);
        Activity screen = next();
        final ListView list = find(screen.getWindow().getDecorView(), ListView.class);
        // The list loads from the server asynchronously, so the test polls until both Notice rows
        // are in the adapter and skips rows of other types.
        waitFor(() -> items(list.getAdapter(), Notice.class).size() == 2);
        List<String> titles = new ArrayList<>();
        for (Notice notice : items(list.getAdapter(), Notice.class)) titles.add(notice.getTitle());
        assertEquals("[亲子运动会, 明天带水杯]", titles.toString());
    }

    /** The list's rows of the type (the list also holds the pull-to-refresh rows). */
    static <T> List<T> items(ListAdapter adapter, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Putting adapter != null in the loop condition makes a list without an adapter yield an
        // empty result, so waitFor can poll before the adapter is set.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) out.add(type.cast(adapter.getItem(i)));
        }
        return out;
    }

    @Test
    public void eventIsConfirmedAndCancelledForTheKid() throws Exception {
        // Type "Event" makes the app host the event screen, which has the btn_known button.
        app.gotoNoticDesc(host, "n-2", "Event");
        Activity screen = next();
        final Button known = (Button) screen.findViewById(R.id.btn_known);
        // The label and the enabled state together show that the event has loaded, so the first
        // click acts on loaded data.
        waitFor(() -> "报名".contentEquals(known.getText()) && known.isEnabled());
        known.performClick();
        // The label changes only after the server has answered the click.
        waitFor(() -> "取消报名".contentEquals(known.getText()));
        // The same button cancels the enrolment.
        known.performClick();
        waitFor(() -> "报名".contentEquals(known.getText()));
        // The toast is checked after the second answer, so it is the one that the cancel produced.
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeDescOpensTheScreenOfTheType() throws Exception {
        app.gotoNoticDesc(host, "n-1", "Notice");
        assertEquals(NoticeDescFragment.class.getName(), hosted());
        // The lower-case "event" still selects the event screen, so the type is matched regardless
        // of case.
        app.gotoNoticDesc(host, "n-2", "event");
        assertEquals(NoticeDescToEventFragment.class.getName(), hosted());
        app.gotoNoticDesc(host, "n-3", "Menu");
        assertEquals(NoticeDescToCourseAndDietaryFragment.class.getName(), hosted());
        // "Menu" and "Schedule" both lead to the one course-and-dietary screen.
        app.gotoNoticDesc(host, "n-4", "Schedule");
        assertEquals(NoticeDescToCourseAndDietaryFragment.class.getName(), hosted());
        app.gotoNoticDesc(host, "n-5", "Birthday");
        // An unknown type starts no screen, so the queue stays empty.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    /** Taps the first row of the picker dialog that the tap on the view opened, and closes it. */
    static void pickFirst(Activity screen, int spinner) {
        screen.findViewById(spinner).performClick();
        // The tap on the view opens a dialog, and getLatestDialog returns the one it opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) dialog.findViewById(R.id.lv_group);
        // performItemClick needs a row view, so one is built from the adapter for position 0 and
        // passed in as the clicked view.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        dialog.findViewById(R.id.ll_content).performClick();
        // Idling the main looper runs the dialog's dismissal and the screen's update before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leaveRequestIsRefusedWhenIncompleteAndListedWhenSent() throws Exception {
        GeneralActivity.startActivity(host, FragmentRequestList.class);
        final Activity requests = next();
        requests.findViewById(R.id.iv_right).performClick();
        // peek leaves the intent on the queue so that next() can still build the create screen;
        // started is kept to hand back as the request in receiveResult.
        Intent started = Shadows.shadowOf(app).peekNextStartedActivity();
        final Activity create = next();
        create.findViewById(R.id.btn_create).performClick();
        // A send with nothing picked is refused first with the kid-not-null toast.
        assertEquals(create.getString(R.string.z_toast_kid_not_null), ShadowToast.getTextOfLatestToast());

        pickFirst(create, R.id.sp_kid);
        pickFirst(create, R.id.sp_type);
        create.findViewById(R.id.btn_create).performClick();
        // With kid and type picked, the missing group becomes the refusal, so the checks run kid
        // before group.
        assertEquals(create.getString(R.string.z_toast_group_not_null), ShadowToast.getTextOfLatestToast());
        pickFirst(create, R.id.sp_group);
        ((EditText) create.findViewById(R.id.et_content)).setText("发烧在家休息");
        create.findViewById(R.id.btn_create).performClick();
        // The create screen finishes once the server has accepted the request.
        waitFor(create::isFinishing);

        // The list screen gets the result and takes the sent request from the server.
        Shadows.shadowOf(requests).receiveResult(started, Shadows.shadowOf(create).getResultCode(), Shadows.shadowOf(create).getResultIntent());
        final ListView rows = find(requests.getWindow().getDecorView(), ListView.class);
        // The list refills asynchronously after the result, so its rows are polled until the one
        // RequestTT row appears.
        waitFor(() -> items(rows.getAdapter(), RequestTT.class).size() == 1);
        assertEquals("发烧在家休息", items(rows.getAdapter(), RequestTT.class).get(0).getBody());
    }
}
