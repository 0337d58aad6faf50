package com.solsaro.ui.msg;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.ChatLauncher;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.publics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The chat job: conversations in the messages tab, the chat screen, group changes.
 */
public class ChatTest extends AppTestSupport {

    /** Opens the chat screen the way the app does, from the given screen. */
    static ChatActivity openSingleChat(MainActivity from, String emname, String userId) {
        new ChatLauncher().launchSingleChat(from, emname, userId, null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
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
        send(chat, "明天见");
        ListView messages = (ListView) chat.findViewById(R.id.list);
        assertEquals(1, messages.getAdapter().getCount());

        loginParent();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_msg).performClick();
        final ListView list = (ListView) main.findViewById(R.id.fragment_msg_lv_chatlist);
        waitFor(() -> list.getAdapter().getCount() > 2);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("明天见", ((TextView) row.findViewById(R.id.item_msg_chat_iv_information)).getText().toString());
        assertEquals("红红妈妈", ((TextView) row.findViewById(R.id.item_msg_chat_iv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_msg_chat_iv_new_info_icon).getVisibility());
    }
}
