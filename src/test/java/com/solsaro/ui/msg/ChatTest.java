/*
 * Tests chat end to end. The helpers open the chat screen through ChatLauncher as the app does and
 * rebuild the started intent as a ChatActivity, send types a text and clicks send, and chatRow
 * switches the main screen to the messages tab and waits for a matching conversation row. Tests
 * switch between the two parent accounts with login, so one side sends and the other reads the
 * list. Messages stay in the chat store across tests, so counts are always taken relative to the
 * count before sending.
 */
package com.solsaro.ui.msg;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.ChatGroupManager;
import com.easemob.ChatLauncher;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.publics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The chat job: conversations in the messages tab, the chat screen, group changes.
 */
public class ChatTest extends AppTestSupport {

    /** Opens the chat screen the way the app does, from the given screen. */
    static ChatActivity openSingleChat(MainActivity from, String emname, String userId) {
        // Lets the launcher build the intent with whatever extras it sets, then replays the
        // recorded intent instead of building one by hand.
        new ChatLauncher().launchSingleChat(from, emname, userId, null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static ChatActivity openGroupChat(MainActivity from, String groupId) {
        new ChatLauncher().launchGroupChat(from, groupId, null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The messages tab's row for a chat, once it shows the given last message (a group's has the sender first). */
    public static View chatRow(MainActivity main, String name, String information) throws Exception {
        // Clicks the tab on every call, so it works whether or not the messages list is already
        // showing.
        main.findViewById(R.id.tab_msg).performClick();
        final ListView list = (ListView) main.findViewById(R.id.fragment_msg_lv_chatlist);
        final View[] row = new View[1];
        waitFor(() -> {
            // Only rows from index 2 on are matched as conversations; positions 0 and 1 are
            // skipped.
            for (int i = 2; i < list.getAdapter().getCount(); i++) {
                // Binds each row afresh with no convertView, so each poll sees the current texts.
                View v = list.getAdapter().getView(i, null, list);
                if (name.equals(((TextView) v.findViewById(R.id.item_msg_chat_iv_name)).getText().toString())
                        && ((TextView) v.findViewById(R.id.item_msg_chat_iv_information)).getText().toString().endsWith(information)) {
                    row[0] = v;
                    return true;
                }
            }
            return false;
        });
        // Non-null here because waitFor only returns once the loop has found and stored a row.
        return row[0];
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void receivedMessageShowsInListWithUnreadCount() throws Exception {
        login("13900000002", "parent456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatActivity chat = openSingleChat(main, "p13900000001", "p-parent-1");
        ListView messages = (ListView) chat.findViewById(R.id.list);
        // The count is taken before sending because the store may already hold messages from other
        // tests.
        int before = messages.getAdapter().getCount();
        send(chat, "明天见");
        // The new row is in the adapter right after the click, without any wait.
        assertEquals(before + 1, messages.getAdapter().getCount());

        // Switches back to the first parent, who is the receiver of the message just sent.
        loginParent();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = chatRow(main, "红红妈妈", "明天见");
        // For a received message, the unread icon on the sender's row is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_msg_chat_iv_new_info_icon).getVisibility());
    }

    @Test
    public void sentTextShowsInClassGroupChatAndList() throws Exception {
        loginParent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatActivity chat = openGroupChat(main, "klass-small-1");
        assertEquals("小一班", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        // The chat store keeps the group's earlier messages (other tests' too): the new one comes last.
        ListView messages = (ListView) chat.findViewById(R.id.list);
        int before = messages.getAdapter().getCount();
        send(chat, "老师好");
        assertEquals(before + 1, messages.getAdapter().getCount());
        // Position before is the first new row, which is the message just sent.
        View sent = messages.getAdapter().getView(before, null, messages);
        assertEquals("老师好", ((TextView) sent.findViewById(R.id.tv_chatcontent)).getText().toString());
        chat.finish();
        View row = chatRow(main, "小一班", "老师好");
        // A message the user sent leaves the group's unread icon hidden.
        assertEquals(View.GONE, row.findViewById(R.id.item_msg_chat_iv_new_info_icon).getVisibility());
    }

    @Test
    public void pickedPictureIsSentAsPictureRow() throws Exception {
        loginParent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatActivity chat = openSingleChat(main, "p13900000002", "p-parent-2");
        ListView messages = (ListView) chat.findViewById(R.id.list);
        int before = messages.getAdapter().getCount();
        chat.findViewById(R.id.btn_picture).performClick();
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaShowActivity.class.getName(), pick.getComponent().getClassName());
        java.io.File file = new java.io.File(chat.getCacheDir(), "photo.jpg");
        // Three raw bytes are enough here; the test checks only that a picture row is added and
        // that the stored message has the image type.
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        MediaInfo info = new MediaInfo();
        info.filePath = file.getPath();
        ArrayList<MediaInfo> picked = new ArrayList<MediaInfo>();
        picked.add(info);
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mediaData_res", picked));
        assertEquals(before + 1, messages.getAdapter().getCount());
        View sent = messages.getAdapter().getView(before, null, messages);
        assertNotNull(sent.findViewById(R.id.iv_sendPicture));
        // Looks the conversation up by the peer's chat name, not by the person id.
        assertEquals(EMMessage.Type.IMAGE, EMChatManager.getInstance().getConversation("p13900000002").getLastMessage().getType());
    }

    @Test
    public void removalFromGroupShowsInList() throws Exception {
        loginParent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        send(openGroupChat(main, "pg-1"), "周末聚会");
        login("13900000002", "parent456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Confirms parent 2 sees the group message, so the membership holds before the removal.
        chatRow(main, "小一班家长交流群", "周末聚会");

        // The group's owner removes parent 2 from another device, then parent 2's connection is back.
        EMChatManager.getInstance().login("p13900000001", "im-parent-1", null);
        // waitForCompletion blocks until the removal is done before the connection switches back
        // to parent 2.
        ChatGroupManager.getInstance().removeUserFromGroup("pg-1", "p13900000002").waitForCompletion();
        EMChatManager.getInstance().login("p13900000002", "im-parent-2", null);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the removal, the group row ends with the msg_group_info_back string instead of the
        // last message.
        chatRow(main, "小一班家长交流群", main.getString(R.string.msg_group_info_back));
    }
}
