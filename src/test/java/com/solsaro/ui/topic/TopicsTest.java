/*
 * Drives the topics list inside the circles tab. openTopics logs in, switches tabs and waits for a
 * known topic, then tests move into the detail, comment, new-topic and search screens with
 * started. Screens are read back with rows, which binds every adapter position and collects the
 * visible texts, so checks see rows that are not laid out on screen. find walks the view tree for
 * a TextView by its text, and list unwraps a pull-to-refresh wrapper to its inner ListView.
 */
package com.solsaro.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The topics tab against the stand-in server: list, detail and comment, new topic, search, my messages. */
public class TopicsTest extends AppTestSupport {

    /** Logs in, opens the circles tab and switches it to its topics list. */
    static MainActivity openTopics() throws Exception {
        loginParent();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_sns).performClick();
        // The "Topics" switch exists only after the tab has built its views, so it is waited for
        // before clicking.
        waitFor(() -> find(main.getWindow().getDecorView(), "Topics") != null);
        find(main.getWindow().getDecorView(), "Topics").performClick();
        waitFor(() -> rows(main, R.id.topic_listview).contains("孩子挑食怎么办？"));
        return main;
    }

    /** The circles tab's view, whose title bar acts for the topics list shown. */
    static View tab(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns null when no TabFragmentCirclesList is attached, and the caller's
            // findViewById would then throw.
            if (f instanceof com.solsaro.ui.circle.TabFragmentCirclesList) return f.getView();
        }
        return null;
    }

    static View find(View view, String text) {
        // contentEquals compares the TextView's CharSequence directly, without converting it to a
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Depth-first search in child order; the first matching TextView found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The same id may name a PullToRefreshListView or a plain ListView, so the inner list is
        // unwrapped when needed.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The texts of every row of a list, as its adapter binds them. */
    static String rows(Activity activity, int id) {
        ListView list = list(activity, id);
        StringBuilder out = new StringBuilder();
        // Joins all rows in adapter order, each text ending in a newline; newTopicComesFirst
        // relies on that order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only VISIBLE views count, so text in invisible or gone views and their children never
        // matches.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void listDetailAndComment() throws Exception {
        MainActivity main = openTopics();
        assertTrue(rows(main, R.id.topic_listview).contains("亲子运动会报名"));

        ListView topics = list(main, R.id.topic_listview);
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            View row = topics.getAdapter().getView(i, null, topics);
            // Clicks the content of every row whose texts contain the topic title, on a row view
            // bound just for this check.
            if (texts(row).contains("孩子挑食怎么办？")) row.findViewById(R.id.topic_info_content).performClick();
        }
        final ActivityTopicTree2 detail = started(main, ActivityTopicTree2.class);
        waitFor(() -> rows(detail, R.id.topic_listview).contains("可以试试把蔬菜做成可爱的形状"));

        detail.findViewById(R.id.topic_textview_comments_number).performClick();
        TopicSendComment comment = started(detail, TopicSendComment.class);
        // An empty comment is refused without a request.
        comment.findViewById(R.id.group_discuss_submit).performClick();
        // The screen has not started finishing, which shows the empty comment was refused.
        assertFalse(comment.isFinishing());
        ((EditText) comment.findViewById(R.id.group_discuss)).setText("少油少盐也很重要");
        comment.findViewById(R.id.group_discuss_submit).performClick();
        waitFor(comment::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(comment);
        // Hands the comment screen's result back to the detail screen by hand, using the comment's
        // own intent as the request.
        Shadows.shadowOf(detail).receiveResult(comment.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(rows(detail, R.id.topic_listview).contains("少油少盐也很重要"));
    }

    @Test
    public void newTopicComesFirst() throws Exception {
        MainActivity main = openTopics();
        tab(main).findViewById(R.id.image_right).performClick();
        ActivityTopicTree2 create = started(main, ActivityTopicTree2.class);
        // Without a title and a body nothing is sent.
        create.findViewById(R.id.btn_right).performClick();
        // The create screen is still open, which shows that nothing was sent.
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.topic_send_newinfo_title)).setText("周末去哪儿玩");
        ((EditText) create.findViewById(R.id.topic_send_newinfo_body)).setText("求推荐亲子好去处");
        create.findViewById(R.id.btn_right).performClick();
        waitFor(create::isFinishing);
        waitFor(() -> rows(main, R.id.topic_listview).contains("周末去哪儿玩"));
        String shown = rows(main, R.id.topic_listview);
        // The title's index must come before the older topic's, which puts the new topic first in
        // adapter order.
        assertTrue(shown, shown.indexOf("周末去哪儿玩") < shown.indexOf("亲子运动会报名"));
    }

    @Test
    public void searchFindsByKeyword() throws Exception {
        MainActivity main = openTopics();
        main.findViewById(R.id.search_layout_mask).performClick();
        final ActivityTopicTree1 search = started(main, ActivityTopicTree1.class);
        EditText keyword = (EditText) search.findViewById(R.id.search_edittext_content);
        keyword.setText("运动会");
        // The user is typing in the field: it holds the window's focus.
        Shadows.shadowOf(search).setCurrentFocus(keyword);
        // Simulates the keyboard's search key on the focused field.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(search, R.id.topic_listview).contains("亲子运动会报名"));
        // The other topic is gone, which proves the list was filtered and not merely reloaded.
        assertFalse(rows(search, R.id.topic_listview).contains("孩子挑食怎么办？"));
    }

    @Test
    public void myMessagesShowPushedComments() throws Exception {
        MainActivity main = openTopics();
        // The push service hands a "someone commented on your topic" message to the app's receiver.
        Intent push = new Intent(main.getString(R.string.x_push_parent_only_action));
        // The broadcast action comes from the x_push_parent_only_action resource, and 10001 marks
        // it as a payload push.
        push.putExtra("action", 10001);
        push.putExtra("payload", ("{\"type\":\"Topic.Comments.New\",\"title\":\"新评论\",\"content\":\"红红妈妈评论了你的话题\","
                + "\"body\":{\"_id\":\"t-1\",\"title\":\"孩子挑食怎么办？\",\"personId\":\"p-parent-2\",\"nickname\":\"红红妈妈\","
                + "\"comment\":\"多带孩子一起做饭\",\"number\":0,\"createdAt\":\"Sat, 12 Dec 2026 10:00:00 GMT\"}}").getBytes("UTF-8"));
        BaseApplication.getInstance().sendBroadcast(push);
        // One extra waitFor pass comes after the broadcast, before the messages screen is opened.
        waitFor(() -> true);

        // The left title-bar icon of the circles tab opens the my-messages screen.
        tab(main).findViewById(R.id.image_left).performClick();
        final ActivityTopicTree1 messages = started(main, ActivityTopicTree1.class);
        String shown = rows(messages, R.id.circle_my_list_lv);
        assertTrue(shown, shown.contains("多带孩子一起做饭"));
    }
}
