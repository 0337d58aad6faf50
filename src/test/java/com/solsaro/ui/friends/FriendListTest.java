/*
 * Robolectric tests drive the friend list screens against the server and read what the rows show
 * by walking their views. openFriendList starts the list from a logged-in screen and builds the
 * activity from the intent that the shadow recorded. texts lays a list out, and collect then
 * gathers the non-empty texts in depth-first order, so assertions compare ordered lists of section
 * headers and names. Tests that need the teacher as a friend first rename the teacher and have the
 * parent accept the teacher's invitation on the server, through OtherUser, and only then log the
 * parent in.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsaro.AppTestSupport;
import com.solsaro.publics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class FriendListTest extends AppTestSupport {

    /** Opens the friend list as the messages tab does, and waits for the contacts from the server. */
    static Activity openFriendList(Activity from) throws Exception {
        ActivityFriendTree1.gotoFriendList(from);
        // Under Robolectric the start is only recorded, and getNextStartedActivity removes it from
        // the queue, so each recorded start can be read once.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // setup takes the activity through create, start and resume, so the screen has sent its
        // requests before it is returned; callers still poll with waitFor for the replies.
        return Robolectric.buildActivity(ActivityFriendTree1.class, next).setup().get();
    }

    static List<String> texts(ViewGroup list) {
        List<String> out = new ArrayList<>();
        // The adapters bind a row only as the list appends it, so the list is laid out tall enough for all.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // A fixed 480 by 8000 pixel box: 8000 is far taller than the few rows these tests produce,
        // so every row becomes a child view.
        list.layout(0, 0, 480, 8000);
        collect(list, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        // A parent is added before its children, and a TextView holding no text is skipped, so
        // blank labels never enter the list; an EditText is a TextView, so typed text would be
        // collected too.
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The teacher, renamed in Latin letters, becomes a friend beside 红红妈妈 (a remark); the parent's friend list opens. */
    Activity friendListWithTeacherNamed(String nickname) throws Exception {
        OtherUser teacher = OtherUser.teacher();
        // The JSON is joined by hand, so the nickname must not contain a quote or a backslash.
        teacher.call("PUT", "/v1/person/" + OtherUser.TEACHER, "{\"name\":\"nickname\",\"value\":\"" + nickname + "\"}");
        // The rename and the friendship are both on the server before the parent logs in, so the
        // list fetched when the screen opens already holds them.
        teacher.befriendParent();
        return openFriendList(loginParent());
    }

    @Test
    public void friendsLoadFromServerSortedByPinyin() throws Exception {
        Activity screen = friendListWithTeacherNamed("zoe");
        final ListView friends = (ListView) screen.findViewById(R.id.friend_list_ll_peoplelist);
        final ListView groups = (ListView) screen.findViewById(R.id.friend_list_ll_grouplist);
        // Friends and groups come from separate requests: wait for both.
        waitFor(() -> texts(friends).contains("zoe") && texts(groups).contains("小一班"));
        // One header per initial letter, in order: 红红妈妈 is filed under H and zoe under Z, and H
        // comes before Z.
        assertEquals(Arrays.asList("H", "红红妈妈", "Z", "zoe"), texts(friends));
        // The fixed rows lead and the support row is fifth, so its position is 4.
        assertEquals(Arrays.asList("新的朋友", "群聊", "阳光幼儿园", "小一班", "客服小美"), texts(groups));
        // The support row opens a chat with the support account.
        groups.performItemClick(null, 4, 0);
        assertEquals("tech_support", Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("emname"));
    }

    @Test
    public void friendsSharingAnInitialShareOneHeader() throws Exception {
        Activity screen = friendListWithTeacherNamed("hua");
        final ListView friends = (ListView) screen.findViewById(R.id.friend_list_ll_peoplelist);
        waitFor(() -> texts(friends).contains("hua"));
        // Both names start with H in pinyin, so they share one header; "hong" sorts before "hua"
        // because o comes before u.
        assertEquals(Arrays.asList("H", "红红妈妈", "hua"), texts(friends));
    }

    @Test
    public void searchFindsUserByMobile() throws Exception {
        Activity list = openFriendList(loginParent());
        ListView groups = (ListView) list.findViewById(R.id.friend_list_ll_grouplist);
        // 新的朋友 -> the invitations screen -> its add button -> search.
        groups.performItemClick(null, 0, 0);
        Activity invitations = Robolectric.buildActivity(ActivityFriendTree1.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        invitations.findViewById(R.id.friend_list_invitation_b_addfriend).performClick();
        Activity search = Robolectric.buildActivity(ActivityFriendTree2.class,
                Shadows.shadowOf(invitations).getNextStartedActivity()).setup().get();
        EditText key = (EditText) search.findViewById(R.id.friend_list_search_et_mobile);
        Shadows.shadowOf(search).setCurrentFocus(key);
        key.setText("13900000002");
        // Sends the keyboard's search action to the field, as pressing search on the keyboard
        // would, which starts the lookup.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView users = (ListView) search.findViewById(R.id.friend_list_search_lv_userlist);
        // Polls the adapter count rather than the texts, since the rows are bound only once texts
        // lays the list out.
        waitFor(() -> users.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("红红妈妈"), texts(users));
    }
}
