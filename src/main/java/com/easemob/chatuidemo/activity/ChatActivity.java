/*
 * Shows one conversation with a friend or a group and lets the user send text and pictures.
 * onCreate reads the extras, builds ChatUtil and the conversation, then fills the list. Messages
 * shown come from the conversation each time refresh runs. refresh is called when a send succeeds,
 * when the event listener sees a new or offline message, and on every resume. While the screen is
 * shown, each refresh also clears the local unread count, and onPause clears it once more before
 * telling the chat list to reload.
 */
package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.adapter.EMMessageItem;
import com.easemob.chatuidemo.utils.NoticeMessage;
import com.google.gson.Gson;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.friends.ActivityFriendTree3;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Chat screen with a friend (extra chatType 1) or a group (chatType 2). Extras: "emname" (the
 * friend's IM name or the group id), "userId" and "userName" for a friend. Messages are sent
 * through ChatUtil, and new ones arrive through an event listener while the screen is shown.
 */
public class ChatActivity extends SuperFragmentActivity {

    /**
     * Values of the "chatType" extra; any value other than 2 is treated as a single chat by
     * getEMChatType and the conversation type.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    /**
     * Filled by the inject call in onCreate, so they are null until then; getChatName and the
     * adapter rely on that call coming first.
     */
    @Inject
    FriendDaoHelper friendDaoHelper;
    @Inject
    UserDaoHelper mUserDaoHelper;
    @Inject
    ChatDaoHelper mChatDaoHelper;

    private int chatType;
    /**
     * The IM name or group id from "emname"; an empty value ends the activity before anything else
     * is set up.
     */
    private String toChatUsername;
    private String userId;
    // Handed to the group info screen, which sends it back when the user leaves the group
    private final String mUuid = UUID.randomUUID().toString();

    private ListView mListView;
    private EditText mEditText;
    private MessageAdapter mAdapter;
    private ChatUtil mChatUtil;
    private EMConversation mConversation;

    /**
     * Added in onResume and removed in onPause, so it only refreshes while the screen is in front.
     */
    private final EMEventListener mEventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
                    || event.getEvent() == EMNotifierEvent.Event.EventOfflineMessage) {
                // The event can arrive off the main thread, and the adapter and ListView may only
                // be touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    /**
     * Finishes only when the broadcast carries this instance's mUuid, so other open chat screens
     * stay open.
     */
    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mUuid.equals(intent.getStringExtra("action.chatActivity.uuid"))) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_chat);

        // A missing "chatType" extra means a single chat.
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        toChatUsername = getIntent().getStringExtra("emname");
        userId = getIntent().getStringExtra("userId");
        // Without a chat id there is no conversation to open. Returning here also skips
        // registerReceiver, which is why onDestroy checks the same condition.
        if (TextUtils.isEmpty(toChatUsername)) {
            finish();
            return;
        }

        // The callback is how sent messages reach the screen: success re-reads the conversation,
        // and error shows a short prompt.
        mChatUtil = new ChatUtil((BaseApplication) getApplication(), new CallbackAction() {
            @Override
            public void success(Object obj) {
                refresh();
            }

            @Override
            public void error(int code, Object obj) {
                DialogToolbox.showPromptMin(ChatActivity.this, "发送失败");
            }
        });
        if (chatType == CHATTYPE_GROUP) {
            mChatUtil.group = EMGroupManager.getInstance().getGroup(toChatUsername);
        }
        // Must be set before the first refresh, which reads all its messages; the conversation
        // type follows chatType the same way getEMChatType does.
        mConversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat);

        ((TextView) findViewById(R.id.name)).setText(getChatName());
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChatInfo();
            }
        });

        mListView = (ListView) findViewById(R.id.list);
        mEditText = (EditText) findViewById(R.id.et_sendmessage);
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbumMessage(mAdapter.getItem(position));
            }
        });

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                // Blank or whitespace-only input is ignored, but the text is sent as typed,
                // untrimmed. The field is cleared before the send starts.
                if (content.trim().length() > 0) {
                    mEditText.setText("");
                    mChatUtil.createTXTMessage(content, toChatUsername, getEMChatType());
                }
            }
        });
        findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked files come back in onActivityResult under
                // MediaShowActivity.REQUEST_CODE.
                MediaShowActivity.gotoPicForResult(ChatActivity.this, MediaShowActivity.PICK_MODE_SINGLE, 1, null);
            }
        });

        // Registered only after the empty-name check, matching the guarded unregister in
        // onDestroy.
        registerReceiver(mFinishReceiver, new IntentFilter("action.chatActivity.finish"));
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(mEventListener);
        refresh();
    }

    @Override
    protected void onPause() {
        // Removed first, so no event refreshes the list after the user has left.
        EMChatManager.getInstance().unregisterEventListener(mEventListener);
        // Messages that came in while shown were saved with an unread count: clear it on leaving
        markRead();
        ((BaseApplication) getApplication()).sendBroadcast("action.refreshChatList");
        // The chat list is told to reload after markRead, so it reads the cleared count.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Same test as in onCreate: the receiver was only registered when a chat id was present.
        if (!TextUtils.isEmpty(toChatUsername)) {
            unregisterReceiver(mFinishReceiver);
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent does nothing.
        if (requestCode == MediaShowActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<MediaInfo> list = (ArrayList<MediaInfo>) data.getSerializableExtra(MediaShowActivity.EXTRA_RESULT);
            if (list != null) {
                // Each picked file with a non-empty path becomes its own image message; entries
                // without a path are skipped.
                for (MediaInfo info : list) {
                    if (!TextUtils.isEmpty(info.filePath)) {
                        mChatUtil.createImageMessage(toChatUsername, getEMChatType(), info.filePath);
                    }
                }
            }
        }
    }

    private EMMessage.ChatType getEMChatType() {
        return chatType == CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
    }

    /**
     * The unread count lives in the local chat row (the messages tab reads it there)
     */
    private void markRead() {
        mChatDaoHelper.markAllMessageAsRead(toChatUsername);
    }

    private void refresh() {
        // The adapter is null only when onCreate returned early for a missing chat id.
        if (mAdapter == null) {
            return;
        }
        // Every refresh shows the whole conversation, so everything in it counts as read.
        markRead();
        mAdapter.setMessages(mConversation.getAllMessages());
        // Scrolls to the last message, the newest one.
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    /**
     * The friend's memo or nick name, or the group's name, from the local database
     */
    private String getChatName() {
        String name = null;
        // For a group, the locally stored public group name wins, then the IM group name. For
        // example, no local row and an IM group named "Class A" gives "Class A".
        if (chatType == CHATTYPE_GROUP) {
            Chat chat = mChatDaoHelper.loadChatById(toChatUsername);
            if (chat != null && chat.getPublicgroup() != null) {
                name = chat.getPublicgroup().getName();
            }
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            if (TextUtils.isEmpty(name) && group != null) {
                name = group.getGroupName();
            }
        } else {
            // For a friend, a "userName" extra wins. Otherwise the user is looked up by userId
            // when given, else by IM name, and the memo or nick name is taken from that user.
            name = getIntent().getStringExtra("userName");
            if (TextUtils.isEmpty(name)) {
                User user = TextUtils.isEmpty(userId) ? mUserDaoHelper.getBenaByEmid(toChatUsername)
                        : mUserDaoHelper.loadUserById(userId);
                name = friendDaoHelper.getMemoNameOrNickName(user);
            }
        }
        // If every source gives nothing, the title falls back to the raw chat id.
        return TextUtils.isEmpty(name) ? toChatUsername : name;
    }

    private void showChatInfo() {
        // A single chat without a userId extra opens nothing.
        if (chatType == CHATTYPE_SINGLE) {
            if (!TextUtils.isEmpty(userId)) {
                ActivityFriendTree3.FriendInfoChat(this, userId);
            }
        } else {
            // A class or kindergarten group carries its type in its description (EMGroupDesc)
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            EMGroupDesc desc = null;
            try {
                // Gson returns null for a null string, so a group that is not known locally also
                // ends in the generic group info below.
                desc = new Gson().fromJson(group == null ? null : group.getDescription(), EMGroupDesc.class);
            } catch (Exception e) {
                // a public group's description is plain text
            }
            if (desc != null && EMGroupDesc.GROUP_TYPE_KIASS.equals(desc.type)) {
                ActivityFriendTree3.gotoGroupInfoChatFragment(this, desc._id);
            } else if (desc != null && EMGroupDesc.GROUP_TYPE_KINDERGARTEN.equals(desc.type)) {
                ActivityFriendTree3.gotoKindergardenInfoChatFragment(this, desc._id);
            } else {
                // Passing mUuid lets the group info screen finish exactly this chat through
                // mFinishReceiver.
                ActivityFriendTree3.showGroupInfo(this, toChatUsername, mUuid);
            }
        }
    }

    /**
     * An album upload message opens the preview of its pictures
     */
    private void showAlbumMessage(EMMessage message) {
        // The item is built only to classify the message; any type other than the two album
        // uploads is ignored.
        EMMessageItem item = new EMMessageItem();
        item.setMessage(message);
        if (EMMessageItem.TYPE_ALBUM_UPLOADONE.equals(item.messageType) || EMMessageItem.TYPE_ALBUM_UPLOADSOME.equals(item.messageType)) {
            // The preview gets the sender from the message's user attributes and the album JSON
            // from its data attribute, with null for any missing attribute.
            ActivityFriendTree3.gotoGroupAlbumPicturePriview(this, toChatUsername, message.getStringAttribute("user_id", null),
                    message.getStringAttribute("user_avatar", null), message.getStringAttribute("user_nickname", null),
                    message.getMsgTime(), message.getStringAttribute(EMMessageItem.DATA_ATTRIBUT_KEY, null));
        }
    }

    /**
     * Rows: sent or received, text or picture
     */
    private class MessageAdapter extends BaseAdapter {
        private List<EMMessage> mMessages = new ArrayList<EMMessage>();

        void setMessages(List<EMMessage> messages) {
            // Copies the list, so rows change only on the next setMessages call; a null list
            // becomes empty.
            mMessages = messages == null ? new ArrayList<EMMessage>() : new ArrayList<EMMessage>(messages);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must stay equal to the number of values getItemViewType returns, 0 to 3.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // Sent rows get 0 (text) or 1 (picture) and received rows get 2 or 3. For example, a
            // received image gives 1 + 2 = 3.
            int type = message.getType() == EMMessage.Type.IMAGE ? 1 : 0;
            return message.direct == EMMessage.Direct.SEND ? type : type + 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            int type = getItemViewType(position);
            if (convertView == null) {
                // Indexed by the view type, so the order must match getItemViewType. A recycled
                // view always comes from the same type, so it already has the right layout.
                int[] layouts = {R.layout.row_sent_message, R.layout.row_sent_picture,
                        R.layout.row_received_message, R.layout.row_received_picture};
                convertView = getLayoutInflater().inflate(layouts[type], parent, false);
            }
            EMMessageItem item = new EMMessageItem();
            item.setMessage(message);
            if (EMMessageItem.TYPE_IMAGE.equals(item.messageType)) {
                // The picture is shown from its local file, so a null local path shows nothing.
                String path = ((ImageMessageBody) message.getBody()).getLocalUrl();
                UilActivity.ShowImage(path == null ? null : "file://" + path,
                        (ImageView) convertView.findViewById(R.id.iv_sendPicture));
            } else {
                // A message without a text body, such as an album upload, shows its messageType
                // string instead.
                String text = message.getBody() instanceof TextMessageBody
                        ? ((TextMessageBody) message.getBody()).getMessage() : item.messageType;
                ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(text);
            }
            // Types 2 and 3 are received rows.
            if (type >= 2) {
                // Received: the sender's avatar, and in a group the sender's name
                boolean notice = NoticeMessage.isNoticeMessage(message);
                ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                // Notice messages hide the avatar, and in a group they also hide the sender name.
                avatar.setVisibility(notice ? View.GONE : View.VISIBLE);
                UilActivity.ShowAvatar(message.getStringAttribute("user_avatar", null), avatar);
                TextView nameView = (TextView) convertView.findViewById(R.id.tv_userid);
                if (chatType == CHATTYPE_GROUP && !notice) {
                    String name = friendDaoHelper.getMemoNameOrNickName(mUserDaoHelper.getBenaByEmid(message.getFrom()));
                    // The local memo or nick name of the sender wins; otherwise the nickname the
                    // message carries, or empty text.
                    nameView.setText(TextUtils.isEmpty(name) ? message.getStringAttribute("user_nickname", "") : name);
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
