/*
 * Robolectric tests that drive the circles tab against the stub server kept by the base class.
 * openFeed logs in as the parent, builds the main screen and waits until a known post is bound.
 * feed and texts flatten bound rows into text for assertions. newCircle, started and returnResult
 * stand in for the system: they take the intent the screen recorded, build the next screen from
 * it, and hand its result back to the main screen. Each test drives one flow through the views and
 * checks feed text or data fetched back from the server.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.dao.parent.Circle;
import com.solsaro.ui.friends.OtherUser;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.publics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The circles tab against the stand-in server: feed, post, comment and reply, points. */
public class CirclesTest extends AppTestSupport {

    /** Logs in, opens the main screen's circles tab and waits for the feed. */
    static MainActivity openFeed() throws Exception {
        // login returns only once the login screen is finishing, so the main screen is built after
        // the logged-in state exists.
        loginParent();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_sns).performClick();
        // The feed loads asynchronously; waiting for a known post's text means the server's reply
        // has reached the adapter.
        waitFor(() -> feed(main).contains("红红今天学会了一首新歌"));
        return main;
    }

    /** The texts of every row of the feed, as its adapter binds them. */
    static String feed(MainActivity main) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.sns_listview)).getRefreshableView();
        StringBuilder out = new StringBuilder();
        // Passing a null convertView makes the adapter inflate and bind a fresh row for every
        // position, including any rows before the circles.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /**
     * Depth-first walk that yields one line per visible TextView. Visibility is checked only for
     * TextView and ListView, so an invisible plain ViewGroup is still walked into, and an
     * invisible ListView falls through to the ViewGroup branch.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        // A visible ListView with an adapter contributes each item's toString rather than its
        // children; the else keeps it from also being walked as a ViewGroup.
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE && ((ListView) view).getAdapter() != null) {
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++) out.append(((ListView) view).getAdapter().getItem(i)).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void feedShowsServerCircles() throws Exception {
        MainActivity main = openFeed();
        String shown = feed(main);
        assertTrue(shown, shown.contains("今天小一班去公园春游啦！"));
        assertTrue(shown, shown.contains("孩子们玩得真开心"));
    }

    /**
     * The fixed xhdpi size gives density 2, so pullUp's 200dp drag is 400 pixels up from the
     * bottom edge.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void failedLoadMoreEndsThePull() throws Exception {
        MainActivity main = openFeed();
        final PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.sns_listview);
        // Stopping the server after the first load makes the load-more request fail; the test
        // checks the pull still leaves the refreshing state.
        server.stop();
        try {
            pullUp(list);
            assertTrue(list.isRefreshing());
            waitFor(() -> !list.isRefreshing());
        } finally {
            // Restarts the shared static server on the default port so later tests in the class
            // still have it.
            startServer();
        }
    }

    /** Opens the new-circle screen as the feed does with the pictures picked. */
    static Activity newCircle(MainActivity main, ArrayList<MediaInfo> pictures) {
        // The shadow only records the started intent, so the screen is built here from that
        // intent, extras included.
        ActivitySnsTree3.gotoSendNewInfoFragment(main, pictures);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivitySnsTree3.class, next).setup().get();
    }

    @Test
    public void postWithImageUploadsAndComesFirst() throws Exception {
        MainActivity main = openFeed();
        // A short byte array, written to a temp file and later compared byte for byte with the
        // download.
        byte[] png = new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), png);
        MediaInfo picture = new MediaInfo();
        picture.filePath = file.getPath();
        ArrayList<MediaInfo> pictures = new ArrayList<>();
        pictures.add(picture);

        final Activity create = newCircle(main, pictures);
        ((EditText) create.findViewById(R.id.sns_circle_create_text_context)).setText("第一张照片");
        create.findViewById(R.id.btn_right).performClick();
        waitFor(create::isFinishing);
        waitFor(() -> feed(main).indexOf("第一张照片") >= 0);
        // The new post sits above the seeded post in the bound text.
        assertTrue(feed(main).indexOf("第一张照片") < feed(main).indexOf("红红今天学会了一首新歌"));

        // The picture the post names was uploaded to the stand-in server's upload host.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.sns_listview)).getRefreshableView();
        // Adapter index 2 is the newest circle, the same offset row() uses. The pattern takes the
        // first http URL whose path has /files/, ending before a double quote.
        Matcher url = Pattern.compile("http://[^\"]+/files/[^\"]+").matcher(((Circle) list.getAdapter().getItem(2)).getContent());
        assertTrue(url.find());
        try (InputStream in = new URL(url.group()).openStream()) {
            assertArrayEquals(png, readAll(in));
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at end of stream, which ends the loop; each chunk of up to 4096 bytes is
        // appended in order.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    @Test
    public void postWithoutPicturesIsRefused() throws Exception {
        MainActivity main = openFeed();
        Activity create = newCircle(main, new ArrayList<MediaInfo>());
        ((EditText) create.findViewById(R.id.sns_circle_create_text_context)).setText("只有文字");
        // With no pictures the send button stays disabled even when text is entered.
        assertFalse(create.findViewById(R.id.btn_right).isEnabled());
    }

    /** The feed row at position (0 = newest), bound as the list shows it. */
    static View row(MainActivity main, int position) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.sns_listview)).getRefreshableView();
        // Adds 2 so position 0 maps to adapter index 2, the newest circle.
        return list.getAdapter().getView(position + 2, null, list);
    }

    /** Runs the screen that the feed started for a result and hands its result back to the feed. */
    static <T extends Activity> T started(MainActivity main, Class<T> type) {
        // getNextStartedActivity hands back the last recorded intent and clears it; the class name
        // is checked before the screen is built from it.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void returnResult(MainActivity main, Activity screen) throws Exception {
        waitFor(screen::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // receiveResult matches on the intent the feed started the screen with, so the feed's
        // result handler gets the request code it used along with the screen's result code and
        // data.
        Shadows.shadowOf(main).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void commentAndReply() throws Exception {
        MainActivity main = openFeed();
        row(main, 0).findViewById(R.id.cricle_textview_comments_number).performClick();
        CircleCommentReplyActivity comment = started(main, CircleCommentReplyActivity.class);
        // Blank text is refused without a request.
        ((EditText) comment.findViewById(R.id.group_discuss)).setText("  ");
        // Only spaces: the screen must not finish, as the next assertion checks.
        comment.findViewById(R.id.group_discuss_submit).performClick();
        assertFalse(comment.isFinishing());
        ((EditText) comment.findViewById(R.id.group_discuss)).setText("唱得真好");
        comment.findViewById(R.id.group_discuss_submit).performClick();
        returnResult(main, comment);
        assertTrue(feed(main), feed(main).contains("唱得真好"));

        // Tapping someone else's comment answers its author.
        AdapterView<?> comments = (AdapterView<?>) row(main, 1).findViewById(R.id.cricle_info_nestlistview_comments);
        // Position 0 of the nested comment list in the second row; the reply screen's extra must
        // name that comment's author.
        comments.performItemClick(null, 0, 0);
        CircleCommentReplyActivity reply = started(main, CircleCommentReplyActivity.class);
        assertEquals("p-parent-2", reply.getIntent().getStringExtra(CircleCommentReplyActivity.COMMENT_TO_USER_ID));
        ((EditText) reply.findViewById(R.id.group_discuss)).setText("是啊");
        reply.findViewById(R.id.group_discuss_submit).performClick();
        returnResult(main, reply);
        assertTrue(feed(main), feed(main).contains("是啊"));
    }

    @Test
    public void givingPoints() throws Exception {
        MainActivity main = openFeed();
        row(main, 0).findViewById(R.id.cricle_textview_points_number).performClick();
        CirclePointsGivingActivity giving = started(main, CirclePointsGivingActivity.class);
        GridView gifts = (GridView) giving.findViewById(R.id.send_point_item_gv);
        assertEquals(2, gifts.getAdapter().getCount());
        // Picks the second of the two gifts; the giver's name must then appear in the first row.
        gifts.performItemClick(null, 1, 1);
        returnResult(main, giving);
        // The giver now shows among the points of the circle, which had none.
        assertTrue(texts(row(main, 0)).contains("明明爸爸"));
    }

    @Test
    public void authorReachesPointsOfOwnCircle() throws Exception {
        // The parent account first gives points on circle c-2 through a direct server call, so the
        // second account has points to see.
        new OtherUser("parent", PARENT_MOBILE, PARENT_PASSWORD).call("POST", "/v1/person/p-parent-1/circle/c-2/points", "{\"_id\":\"flower\"}");
        Activity login = login("13900000002", "parent456");
        // The detail screen is started from the login screen, so its intent is read from that
        // screen's shadow.
        ActivitySnsTree2.gotoCircleInfo(login, "c-2");
        Activity detail = Robolectric.buildActivity(ActivitySnsTree2.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
        // The giver's name appearing anywhere in the window means the detail has loaded its
        // points.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("明明爸爸"));
        detail.findViewById(R.id.cricle_textview_points_action).performClick();
        Activity points = Robolectric.buildActivity(ActivitySnsTree2.class, Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        // Exactly one entry: the single gift given above.
        assertEquals(1, ((ListView) points.findViewById(R.id.circle_my_list_lv)).getAdapter().getCount());
    }
}
