/*
 * Checks friend invitations and friend removal against the test server, using FriendListTest's
 * helpers to open and read the friend list and OtherUser to act as a second account. One test has
 * the teacher invite the parent and accepts the invitation on the invitation screen. The other
 * test deletes a friend from the info screen, then checks the server and a reopened list.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.solsaro.AppTestSupport;
import com.solsaro.publics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static com.solsaro.ui.friends.FriendListTest.openFriendList;
import static com.solsaro.ui.friends.FriendListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FriendInvitationTest extends AppTestSupport {

    @Test
    public void acceptedInvitationAddsFriend() throws Exception {
        // The invitation is sent before the parent logs in, so it is already waiting when the
        // invitation screen loads.
        OtherUser.teacher().inviteParent();
        Activity list = openFriendList(loginParent());
        final ListView friends = (ListView) list.findViewById(R.id.friend_list_ll_peoplelist);
        ((ListView) list.findViewById(R.id.friend_list_ll_grouplist)).performItemClick(null, 0, 0);
        Activity screen = Robolectric.buildActivity(ActivityFriendTree1.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        final ListView invitations = (ListView) screen.findViewById(R.id.friend_list_invitation_ll_add_message_list);
        waitFor(() -> texts(invitations).contains("王老师"));
        invitations.getChildAt(0).findViewById(R.id.item_friend_info_invitation_b_ok).performClick();
        // friends belongs to the list screen, so the new friend must show there without the list
        // being reopened.
        waitFor(() -> texts(friends).contains("王老师"));
    }

    @Test
    public void friendDeletedFromInfoScreen() throws Exception {
        Activity list = openFriendList(loginParent());
        final ListView friends = (ListView) list.findViewById(R.id.friend_list_ll_peoplelist);
        waitFor(() -> texts(friends).contains("红红妈妈"));
        friends.getChildAt(1).findViewById(R.id.item_friend_list_middle_rl_context).performClick();
        final Activity info = Robolectric.buildActivity(ActivityFriendTree3.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.btn_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The left button of the confirm dialog carries out the deletion, and the info screen then
        // finishes.
        confirm.findViewById(R.id.dialog_button_btn_left).performClick();
        waitFor(info::isFinishing);
        // Gone on the server for both sides, and from the list when it is opened again.
        assertEquals("[]", new OtherUser("parent", "13900000002", "parent456").call("GET", "/v1/person/p-parent-2/friend", null));
        Activity again = openFriendList(list);
        assertFalse(texts((ListView) again.findViewById(R.id.friend_list_ll_peoplelist)).contains("红红妈妈"));
    }
}
