/*
 * Robolectric tests for class and public groups: blocking a class member, opening group info from
 * a chat, adding members, and creating and dissolving public groups. Screens are chained by taking
 * each started intent from the previous activity's shadow and building the activity it is meant
 * for. Pickers that return a result are completed by handing the picker's result code and intent
 * back to the opener with receiveResult. The tests then check the outcome beyond the UI: in the
 * local database, in the chat SDK's group manager, and on the server through OtherUser.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.easemob.ChatLauncher;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.exceptions.EaseMobException;
import com.solsaro.AppTestSupport;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.solsaro.ui.friends.FriendListTest.openFriendList;
import static com.solsaro.ui.friends.FriendListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class GroupTest extends AppTestSupport {

    static Activity next(Activity from, Class<? extends Activity> type) {
        // The given class is built with the intent whatever component the intent names, so callers
        // must pass the class the app actually started.
        return Robolectric.buildActivity(type, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Ticks the row of the given name in a friend choice list. */
    static void choose(AbsListView list, String name) {
        // Called only to measure and lay the list out, so that every row exists as a child; the
        // returned texts are not used.
        texts(list);
        // A row is ticked when any of its texts equals the name, so several matching rows are all
        // ticked and no match ticks nothing without failing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> names = new ArrayList<>();
            FriendListTest.collect(row, names);
            // Ticks the box itself rather than clicking the row.
            if (names.contains(name)) ((CheckBox) row.findViewById(R.id.item_friend_list_choice_cb_check)).setChecked(true);
        }
    }

    @Test
    public void classMemberBlocked() throws Exception {
        Activity login = loginParent();
        ActivityFriendTree2.gotoGroupInfoShield(login, "kl-1");
        Activity shield = next(login, ActivityFriendTree2.class);
        final AbsListView grid = (AbsListView) shield.findViewById(R.id.group_info_shield_ll_groupuserlist);
        // Waits for both tiles of the grid; the texts call after it lays them out so getChildAt(0)
        // is not null.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        texts(grid);
        // The add tile opens the choice of the class's parents.
        grid.getChildAt(0).findViewById(R.id.item_public_group_info_friends_iv_avatar).performClick();
        // Only the recorded intent is used, both to build the picker and, later, to route its
        // result back.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(shield).getNextStartedActivityForResult();
        Activity choice = Robolectric.buildActivity(ActivityFriendTree2.class, request.intent).setup().get();
        choose((AbsListView) choice.findViewById(R.id.friend_list_choicell_add_message_list), "红红妈妈");
        choice.findViewById(R.id.btn_right).performClick();
        // Confirming finishes the picker at once, so its result code and data are already set when
        // they are read below.
        assertTrue(choice.isFinishing());
        ShadowActivity done = Shadows.shadowOf(choice);
        // receiveResult finds the pending request by its intent and delivers the picker's result
        // to the shield screen, as a returning activity would.
        Shadows.shadowOf(shield).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
        waitFor(() -> texts(grid).contains("红红妈妈"));
        // A fresh login as the same parent reads the class from the server, apart from anything
        // the app holds.
        String klass = new OtherUser("parent", PARENT_MOBILE, PARENT_PASSWORD).call("GET", "/v1/person/p-parent-1/klass/kl-1", null);
        // The whole blocked array must be exactly that one id, and on failure the message shows
        // the server's reply.
        assertTrue(klass, klass.contains("\"blocked\":[\"p-parent-2\"]"));
    }

    /** Creates a public group with 红红妈妈 from the public group list; returns the chat screen's intent. */
    static Intent createPublicGroup() throws Exception {
        Activity list = openFriendList(loginParent());
        // Waits for the friend rows, so the contacts have loaded before the group screens are
        // opened.
        waitFor(() -> texts((ListView) list.findViewById(R.id.friend_list_ll_peoplelist)).contains("红红妈妈"));
        ((ListView) list.findViewById(R.id.friend_list_ll_grouplist)).performItemClick(null, 1, 1);
        Activity groups = next(list, ActivityFriendTree1.class);
        groups.findViewById(R.id.image_right).performClick();
        final Activity create = next(groups, ActivityFriendTree2.class);
        choose((AbsListView) create.findViewById(R.id.public_group_create_ll_peoplelist), "红红妈妈");
        create.findViewById(R.id.btn_right).performClick();
        // Creation waits for replies, so the screen finishes only after them; the chat it starts
        // then carries the group id in "emname".
        waitFor(create::isFinishing);
        return Shadows.shadowOf(create).getNextStartedActivity();
    }

    @Test
    public void classChatInfoOpensClassGroupInfo() throws Exception {
        Activity login = loginParent();
        new ChatLauncher().launchGroupChat(login, "klass-small-1", null);
        Activity chat = next(login, ChatActivity.class);
        chat.findViewById(R.id.btn_right).performClick();
        Activity info = next(chat, ActivityFriendTree3.class);
        // A class group's info screen has the member grid, while findViewById returns null for the
        // leave button because that screen has none.
        assertNotNull(info.findViewById(R.id.group_info_chat_ll_groupuserlist));
        assertNull("no leave button", info.findViewById(R.id.public_group_info_b_out));
    }

    /** A class not stored on the phone yet: its info screen stays open and lists the members from the server. */
    @Test
    public void classInfoWithoutLocalCopyShowsServerMembers() throws Exception {
        Activity login = loginParent();
        // With every local group row deleted, the info screen can only get the class from the
        // server.
        BaseApplication.getInstance().getNetComponent().getDaoSession().getGroupDao().deleteAll();
        ActivityFriendTree3.gotoGroupInfoChatFragment(login, "kl-1");
        Activity info = next(login, ActivityFriendTree3.class);
        final AbsListView members = (AbsListView) info.findViewById(R.id.group_info_chat_ll_groupuserlist);
        waitFor(() -> texts(members).contains("王老师"));
        assertFalse(info.isFinishing());
    }

    @Test
    public void publicGroupMemberAddedShowsInGrid() throws Exception {
        // Makes the teacher the parent's friend, so the teacher appears in the picker opened
        // below.
        OtherUser.teacher().befriendParent();
        Intent intent = createPublicGroup();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.btn_right).performClick();
        Activity info = next(chat, ActivityFriendTree3.class);
        final AbsListView grid = (AbsListView) info.findViewById(R.id.public_group_info_ll_groupuserlist);
        waitFor(() -> texts(grid).contains("红红妈妈"));
        // The add tile follows the two members.
        grid.getChildAt(2).findViewById(R.id.item_public_group_info_friends_iv_avatar).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(info).getNextStartedActivityForResult();
        Activity choice = Robolectric.buildActivity(ActivityFriendTree2.class, request.intent).setup().get();
        final AbsListView friends = (AbsListView) choice.findViewById(R.id.friend_list_choicell_add_message_list);
        waitFor(() -> texts(friends).contains("王老师"));
        choose(friends, "王老师");
        choice.findViewById(R.id.btn_right).performClick();
        ShadowActivity done = Shadows.shadowOf(choice);
        Shadows.shadowOf(info).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
        waitFor(() -> texts(grid).contains("王老师"));
        // Checks that the member list held by the chat SDK, not only the grid, now includes the
        // teacher's chat user name.
        assertTrue(EMGroupManager.getInstance().getGroup(intent.getStringExtra("emname")).getMembers().contains("t13800000001"));
    }

    @Test
    public void publicGroupCreatedWithFriend() throws Exception {
        Intent chat = createPublicGroup();
        List<PublicGroup> saved = ((BaseApplication) RuntimeEnvironment.getApplication()).getNetComponent()
                .getPublicGroupDaoHelper().queryBySections("where public_group_imid = ?", chat.getStringExtra("emname"));
        // No name was typed on the create screen, yet the saved row has one; get(0) throws if no
        // row was saved.
        assertEquals("明明爸爸的群聊", saved.get(0).getName());
    }

    @Test
    public void publicGroupDissolvedByCreator() throws Exception {
        Intent intent = createPublicGroup();
        String groupId = intent.getStringExtra("emname");
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.btn_right).performClick();
        Activity info = next(chat, ActivityFriendTree3.class);
        // The button shows only after the group info has loaded.
        waitFor(() -> info.findViewById(R.id.public_group_info_b_out).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.public_group_info_b_out).performClick();
        // Both must hold: the SDK no longer knows the group, and the info screen is closing.
        waitFor(() -> EMGroupManager.getInstance().getGroup(groupId) == null && info.isFinishing());
        assertNull(((BaseApplication) RuntimeEnvironment.getApplication()).getNetComponent().getPublicGroupDaoHelper().loadBean(groupId));
        try {
            // The server lookup must throw; if it returns, the test fails.
            EMGroupManager.getInstance().getGroupFromServer(groupId);
            fail("the chat service still has the group");
        } catch (EaseMobException expected) {
        }
    }
}
