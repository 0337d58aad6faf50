/*
 * Connects the chat SDK to the app's own data: it logs in, registers call, group and message
 * listeners, and turns each sent or received message into a row of the local chat list. SDK events
 * arrive at newMessageEventListener. From there they go to the system notification path
 * (onNewMessage, then notify) and to a background MainViewNoticeMessagesSyncThread. That thread
 * first stores the peer user or group, then calls saveNewMessage to write the preview, raise the
 * unread count and broadcast "action.refreshChatList". A connection conflict reloads the current
 * user from the server, then either logs in again or logs the app out. The silent-group list kept
 * by BaseApplication is edited here as well.
 */
package com.easemob;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.SolsaRoHXSDKModel;
import com.easemob.chatuidemo.receiver.CallReceiver;
import com.easemob.chatuidemo.utils.NoticeMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.pgyersdk.crash.PgyCrashManager;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.publics.R;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.MyNotificationManager;
import com.solsaro.util.TTUnexpectException;
import com.solsaro.util.TimeAction;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper; it reaches the application, its DAOs and the current user through the
 * inherited mAppContext.
 */
public class SolsaRoHXSDKHelper extends HXSDKHelper {
    /**
     * Created lazily by the first getInstance call; later calls return the same object.
     */
    private static SolsaRoHXSDKHelper instance = null;

    /**
     * Guards AppIsReady so the SDK's app-initialised setup runs at most once per process.
     */
    private boolean isAppReady;

    /**
     * Kept in a field so that repeated initListener calls reuse one receiver object instead of
     * creating a new one each time.
     */
    private CallReceiver callReceiver;

    public static SolsaRoHXSDKHelper getInstance() {
        if (instance == null) {
            instance = new SolsaRoHXSDKHelper();
        }
        return instance;
    }

    // getInstance必须经过这个private的constructor，才能实现单件模式
    private SolsaRoHXSDKHelper() {
    }

    /**
     * 监听事件
     */
    protected EMEventListener newMessageEventListener = new EMEventListener() {

        @Override
        public void onEvent(EMNotifierEvent event) {
            // Stays null when the event data is not a single message, for example the list
            // delivered with an offline-message event.
            EMMessage message = null;

            if (event.getData() instanceof EMMessage) {
                message = (EMMessage) event.getData();
            }

            switch (event.getEvent()) {
                case EventNewMessage:
                    onNewMessage(message);
                    // Receives the raw event data rather than the cast message;
                    // broadNewOnlineMessage repeats the type check itself.
                    broadNewOnlineMessage(event.getData());
                    break;
                case EventOfflineMessage:
                    List<EMMessage> messages = null;
                    // Because of erasure the cast only checks for a List at runtime. If the data
                    // is not a list, the exception is caught, messages stays null, and the whole
                    // offline batch is skipped.
                    try {
                        messages = (List<EMMessage>) event.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (messages != null) {
                        // Every message in the batch goes through the notification check and is
                        // also synced into the local chat list.
                        onNewMessages(messages);
                        broadNewOfflineMessages(messages);
                    }
                    break;
                case EventNewCMDMessage:
                    // handleCMDMessage tolerates a null message and only logs it.
                    handleCMDMessage(message);
                    break;
                case EventDeliveryAck:
                    message.setDelivered(true);
                    break;
                case EventReadAck:
                    message.setAcked(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Idempotent through isAppReady. The first call marks the SDK as initialised and keeps chat
     * history when the user leaves a group.
     */
    public void AppIsReady() {
        if (!isAppReady) {
            isAppReady = true;
            EMChat.getInstance().setAppInited();
            // 退出群组时不删除聊天记录
            EMChatManager.getInstance().getChatOptions().setDeleteMessagesAsExitGroup(false);
        }
    }

    @Override
    public boolean onInit(BaseApplication context) {
        // Dependencies are injected into this helper before the parent initialisation runs.
        context.getNetComponent().inject(this);
        return super.onInit(context);
    }

    /**
     * 登录环信服务器
     */
    public void login(String username, String password, final CallbackAction callbackAction) {
        // On success the caller's callback fires first, then syncChatInfo loads groups and
        // conversations. On failure only the callback is told, and nothing is loaded.
        EMChatManager.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("TT", "IM:登录环信服务器成功");
                if (callbackAction != null) {
                    callbackAction.success(null);
                }

                //登录成功后同步聊天记录
                syncChatInfo();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("TT", "IM:登录环信服务器失败");
                if (callbackAction != null) {
                    callbackAction.error(code, message);
                }
            }
        });
    }

    /**
     * 自动登录IM服务器
     */
    private void reLogin() {
        // Logs in again with the SDK credentials stored on the current app user. Success triggers
        // nothing further, unlike login, which also syncs chat info.
        User user = mAppContext.getCurrentUser();
        EMChatManager.getInstance().login(user.getEmname(), user.getEmpwd(), new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("TT", "IM:自动登录IM服务器失败");
            }
        });
    }

    /**
     * 发送消息
     */
    public void sendMessage(EMMessage message) {
        // Only records the conversation keyed by the recipient in the local chat list; the message
        // itself is not transmitted by this method.
        Log.i("TT", "IM:发送消息-" + message.getTo());
        Chat chat = new Chat();
        chat.setChat_imid(message.getTo());
        syncMainViewNoticeMessages(chat, message);
    }

    @Override
    protected HXSDKModel createModel() {
        return new SolsaRoHXSDKModel(mAppContext);
    }

    /**
     * 注册来电广播、群组变化和消息事件的监听
     */
    @Override
    protected void initListener() {
        super.initListener();

        // 注册一个监听电话拨入的broadcastreceiver
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance()
                .getIncomingCallBroadcastAction());
        // The receiver is created once, but registerReceiver runs on every initListener call.
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        mAppContext.registerReceiver(callReceiver, callFilter);

        // 注册群聊相关的listener
        EMGroupManager.getInstance().addGroupChangeListener(new MyGroupChangeListener());

        //注册消息事件的listener
        EMChatManager.getInstance().registerEventListener(
                newMessageEventListener
        );
    }

    @Override
    protected void onConnectionConflict() {
        // A conflict (the same account active elsewhere) is answered by reconnecting; a plain
        // disconnect below does nothing.
        reconnect();
    }

    @Override
    protected void onConnectionDisconnected(int error) {
    }

    private void reconnect() {
        // Runs only while an app session exists. The server reload decides whether to keep the
        // session.
        if (mAppContext.hasLogin()) {
            UserRepository userRepository = mAppContext.getNetComponent().getUserRepository();
            userRepository.loadCurrentUserFormServer().continueWith(new Continuation<PersonResponse, Void>() {
                @Override
                public Void then(Task<PersonResponse> task) throws Exception {
                    // A successful reload leads to an SDK re-login. A faulted or cancelled task
                    // ends the app session through logout.
                    if (!task.isFaulted() && !task.isCancelled()) {
                        reLogin();
                    } else {
                        mAppContext.logout();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 新消息通知
     */
    public synchronized void onNewMessage(EMMessage message) {
        // Synchronized so that online and offline deliveries do not build notifications at the
        // same time. The global gate is checked once per message.
        if (canNotify()) {
            notify(message);
        }
    }

    /**
     * Returns true only when the app is in the background, chat notifications are enabled, and
     * canNotifyNow allows it at the current time. In the foreground it always returns false.
     */
    private static boolean canNotify() {
        // 应用不在前台并且设置接收通知
        if (!EasyUtils.isAppRunningForeground(BaseApplication.getInstance())
                && BaseApplication.getPersonSettings().isAcceptChatMessageNotification()) {
            // 在设置了通知并设置了开始时间的情况下，需要判断是否在免打扰时间内
            return BaseApplication.getPersonSettings().canNotifyNow();
        }
        return false;
    }

    /**
     * 新消息通知
     */
    public synchronized void onNewMessages(List<EMMessage> messages) {
        // The global gate is checked once for the whole batch; each message still passes the
        // per-group check inside notify.
        if (canNotify()) {
            for (EMMessage m : messages) {
                notify(m);
            }
        }
    }

    /**
     * Example: a text "hi" from a known friend shown as Ann, in group "Class A", gives the title
     * "Class A" and the text "Ann: hi". If the sender is unknown, the text becomes "聊天消息: hi". A
     * one-to-one message shows Ann as the title and "hi" as the text.
     */
    public void notify(EMMessage message) {
        if (canNotify(message)) {
            String title = "聊天消息";
            User user = mAppContext.getNetComponent().getUserDaoHelper().getBenaByEmid(message.getFrom());
            if (user != null) {
                FriendDaoHelper friendDaoHelper = mAppContext.getNetComponent().getFriendDaoHelper();
                title = friendDaoHelper.getDisplayName(user);
            }

            String contentText = transformSummary(message);

            // Any type other than a one-to-one chat, including chat rooms, is treated as a group:
            // the sender name moves into the text and the group name becomes the title.
            if (message.getChatType() != EMMessage.ChatType.Chat) {
                contentText = title + ": " + contentText;
                EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
                if (group == null) {
                    title = "来自群聊的消息";
                } else {
                    title = group.getGroupName();
                }
            }

            new MyNotificationManager.MySystemNotifier(BaseApplication.getInstance())
                    .setTitle(title)
                    .setContentText(contentText)
                    .doNotify();
        }
    }

    /**
     * One-to-one messages always pass. Group messages pass unless the group id is on the
     * do-not-disturb list.
     */
    private static boolean canNotify(EMMessage message) {
        // 单聊消息直接通知，群组消息的话判断是否免打扰
        return message.getChatType() == EMMessage.ChatType.Chat
                || !ChatGroupManager.getInstance().checkReceiveNotNotifyGroup(message.getTo());
    }

    /**
     * Loads the SDK's locally stored groups and conversations into memory. Any exception is only
     * logged, so callers are never interrupted.
     */
    public void syncChatInfo() {
        try {
            //获取登录用户的以环信SDK本地数据库的群组
            EMGroupManager.getInstance().loadAllGroups();
            //获取会话
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            Log.e("TT", "IM:获取家长本地群组和聊天记录(syncChatInfo)ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both arguments are non-empty and the SDK call does not throw
     * EaseMobException. Any other exception reaches the caller.
     */
    public boolean updatePublicGroupName(String groupId, String newGroupName) {
        boolean success = false;
        try {
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(newGroupName)) {
                EMGroupManager.getInstance().changeGroupName(groupId, newGroupName);
                success = true;
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        return success;
    }

    public Boolean checkLoginUserIsGroupAdmin(String groupAdminIdString) {
        // A public group's admin_user_id holds the app's user id (see PublicGroupDaoHelper), so
        // this compares against the logged-in user's app id. An empty id is never treated as admin.
        if (!TextUtils.isEmpty(groupAdminIdString) && groupAdminIdString.equals(mAppContext.getCurrentUser().getUser_id())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLocalPresence(String groupImid) {

        // A group counts as present locally only if its conversation exists and holds at least one
        // message; an empty conversation returns false.
        EMConversation ec = EMChatManager.getInstance().getConversationByType(groupImid, EMConversation.EMConversationType.GroupChat);

        return ec != null && ec.getAllMsgCount() > 0;
    }

    /**
     * 发送透传消息
     */
    public void createCmdMessage(String groupEmname, String action) {
        // Builds a group command message whose body carries only the action string.
        // handleCMDMessage on receiving clients switches on that string.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        cmdMsg.setReceipt(groupEmname);
        cmdMsg.setAttribute("groupEmname", "a");
        cmdMsg.addBody(cmdBody);
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("TT", "透传消息发送成功");
            }

            @Override
            public void onError(int code, String message) {
                // Send failures are reported to the crash manager with the message type, sender,
                // code and text, so they appear outside the device log.
                PgyCrashManager.reportCaughtException(mAppContext, new TTUnexpectException("MessageType: " + cmdMsg.getType() + ", From: " + cmdMsg.getFrom() + ", Code: " + code + ", Message: " + message));
                Log.i("TT", "透传消息发送失败");
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Each call starts its own thread, so several messages can be saved concurrently and in no
     * fixed order.
     */
    public void syncMainViewNoticeMessages(Chat chat, EMMessage message) {
        new MainViewNoticeMessagesSyncThread(chat, message).start();
    }

    /**
     * Saves the peer entity before the chat row, so that the row never refers to an unknown user
     * or group.
     */
    public class MainViewNoticeMessagesSyncThread extends Thread {
        private Chat mChat;
        private EMMessage mMessage;

        public MainViewNoticeMessagesSyncThread(Chat chat, EMMessage message) {
            mChat = chat;
            mMessage = message;
        }

        @Override
        public void run() {
            Log.i("TT", "IM:新消息操作(发送或接收)");
            // The chat type code is 1 for a one-to-one chat, where the user id equals the chat id,
            // and 2 for a group, where the public group id equals the chat id.
            if (mMessage.getChatType() == EMMessage.ChatType.Chat) {
                // 当前是  单聊
                mChat.setType(1);
                mChat.setUser_imid(mChat.getChat_imid());

                // The one-element list carries only the SDK name; saveNetUserList is expected to
                // fill in the rest for the current user id.
                List<User> userList = new ArrayList<User>();
                User user = new User();
                user.setEmname(mChat.getChat_imid());
                userList.add(user);

                // The chat row is written only after the user save reports success. On error the
                // message is logged and not stored.
                VolleyResultAction vra = new VolleyResultAction() {
                    @Override
                    public void requestSuccess(Object response) {
                        saveNewMessage(mChat, mMessage);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Log.e("TT", "IM:单聊记录保存失败");
                    }
                };
                mAppContext.getNetComponent().getUserDaoHelper().saveNetUserList(userList, vra, mAppContext.getCurrentUser().getUser_id());
            } else if (mMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                // 当前是  群聊
                mChat.setType(2);
                mChat.setPublicgroup_id(mChat.getChat_imid());
                // Fetches the group details on this background thread; the returned group is then
                // merged into the local table.
                PublicGroup publicGroup = ChatGroupManager.getInstance().getPublicGroupInfoForcedSync(mChat.getChat_imid());
                PublicGroupDaoHelper publicGroupDaoHelper = mAppContext.getNetComponent().getPublicGroupDaoHelper();
                // 保存群组
                if (publicGroupDaoHelper.supplementBean(publicGroup) == 1) {
                    saveNewMessage(mChat, mMessage);
                } else {
                    Log.e("TT", "IM:群聊记录保存失败");
                }

            } else if (mMessage.getChatType() == EMMessage.ChatType.ChatRoom) {
                // 当前是  聊天室

            }
        }
    }

    /**
     * Refreshes every stored chat row's preview and time from the SDK's last message. One refresh
     * broadcast is sent after the loop, even if no row changed, but none when the chat list is
     * null.
     */
    public void getNewMessage() {
        ChatDaoHelper chatDaoHelper = mAppContext.getNetComponent().getChatDaoHelper();
        List<Chat> chatList = chatDaoHelper.getAllChat();
        try {
            if (EMChat.getInstance().isLoggedIn()) {
                if (chatList != null) {
                    EMMessage message;
                    for (Chat c : chatList) {
                        EMConversation conversation = getEMConversation(c.getChat_imid());
                        if (conversation != null) {
                            message = conversation.getLastMessage();           // 获取此会话的最后一条消息
                            if (message != null) {
                                // The time is formatted with the shared TimeAction helper, the
                                // same way saveNewMessage does it, so both paths produce identical
                                // previews.
                                c.setNew_information_date(TimeAction.getTimeAction().fromatDate(message.getMsgTime()));
                                c.setNew_information(getNewMessageStr(message));
                                c.update();
                            }
                        }
                    }
                    mAppContext.sendBroadcast("action.refreshChatList");
                }
            } else {
                Log.i("TT", "IM:获取某个单聊或群聊的最新消息失败，用户未登录(getNewMessage  )");
            }
        } catch (Exception e) {
            Log.e("TT", "IM:获取某个单聊或群聊的最新消息Exception(getNewMessage )");
            e.printStackTrace();
        }
    }

    /**
     * Posts a welcome notice into each class group and kindergarten that has an SDK name. Rows
     * without an SDK name are skipped.
     */
    public void showWelcomeInfo() {
        List<Group> groupList = mAppContext.getNetComponent().getKlassGroupDaoHelper().loadAll();
        if (groupList != null && !groupList.isEmpty()) {
            for (Group group : groupList) {
                if(!TextUtils.isEmpty(group.getEmname())){
                    new NoticeMessage().create(group.getEmname(), mAppContext.getResources().getString(R.string.msg_group_info_welcome_add_name, group.getName()));
                }
            }
        }
        List<kindergarden> kindergardenList = mAppContext.getNetComponent().getKindergartenDaoHelper().loadAll();
        if (kindergardenList != null && !kindergardenList.isEmpty()) {
            for (kindergarden kindergarden : kindergardenList) {
                if(!TextUtils.isEmpty(kindergarden.getEmname())){
                    new NoticeMessage().create(kindergarden.getEmname(), mAppContext.getResources().getString(R.string.msg_group_info_welcome_add_name, kindergarden.getName()));
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the SDK lookup fails, so getNewMessage simply skips
     * that chat.
     */
    private EMConversation getEMConversation(String imid) {
        EMConversation conversation = null;
        try {
            // 获取此会话的所有消息
            conversation = EMChatManager.getInstance().getConversation(imid);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TT", "IM:根据环信ID拿消息ERROR(getEMConversation )");
        }
        return conversation;
    }

    /**
     * Fills in the preview, merges the row into the chat table, raises the unread count and
     * broadcasts a list refresh.
     */
    private void saveNewMessage(Chat chat, EMMessage msg) {
        chat.setNew_information_date(TimeAction.getTimeAction().fromatDate(msg.getMsgTime()));
        chat.setNew_information(getNewMessageStr(msg));

        ChatDaoHelper chatDaoHelper = mAppContext.getNetComponent().getChatDaoHelper();
        // A non-positive result means the row was not stored. In that case neither the unread
        // count nor the broadcast is touched.
        if (chatDaoHelper.supplementchat(chat) <= 0) {
            Log.e("TT", "IM:保存聊天记录到数据库失败(saveNewMessage)");
        } else {
            if(mAppContext.hasLogin()){
                // Only messages from other accounts raise the unread count; the user's own sent
                // messages leave it unchanged.
                if (!msg.getFrom().equals(mAppContext.getCurrentUser().getEmname())) {
                    chatDaoHelper.addNewCountByChatId(chat.getChat_imid());
                }
            }else{
                PgyCrashManager.reportCaughtException(mAppContext, new TTUnexpectException("saveNewMessage: 当前用户未找到"));
            }
            mAppContext.sendBroadcast("action.refreshChatList");
        }
    }

    /**
     * Example: a group text "hello" from another member shown as Ann gives "Ann:hello". A
     * one-to-one message or the user's own message gives just "hello". Without a session there is
     * no prefix, and a crash report is sent.
     */
    public String getNewMessageStr(EMMessage msg) {
        StringBuilder messageContent = new StringBuilder();

        if(mAppContext.hasLogin()){
            if (!msg.getFrom().equals(mAppContext.getCurrentUser().getEmname()) && msg.getChatType() == EMMessage.ChatType.GroupChat) {
                UserDaoHelper userDaoHelper = mAppContext.getNetComponent().getUserDaoHelper();
                FriendDaoHelper friendDaoHelper = mAppContext.getNetComponent().getFriendDaoHelper();
                User sendUser = userDaoHelper.getBenaByEmid(msg.getFrom());
                if (sendUser != null) {
                    String name = friendDaoHelper.getDisplayName(sendUser);
                    if (!TextUtils.isEmpty(name)) {
                        messageContent.append(name);
                        messageContent.append(":");
                    }
                }
                // Falls back to the sender's "user_nickname" message attribute only when no
                // display name was found locally.
                if (messageContent.length() == 0 && !TextUtils.isEmpty(msg.getStringAttribute("user_nickname", ""))) {
                    messageContent.append(msg.getStringAttribute("user_nickname", ""));
                    messageContent.append(":");
                }
            }
        }else{
            PgyCrashManager.reportCaughtException(mAppContext, new TTUnexpectException("getNewMessageStr: 当前用户未发现"));
        }

        messageContent.append(transformSummary(msg));
        return messageContent.toString();
    }

    /**
     * Text messages return their body. Image, voice, video, location and file messages return a
     * bracketed label, and any other type returns "[新消息]".
     */
    public static String transformSummary(EMMessage msg) {
        String message;
        if (msg.getType() == EMMessage.Type.TXT) {
            // 文字消息
            TextMessageBody txtBody = (TextMessageBody) msg.getBody();
            message = txtBody.getMessage();
        } else if (msg.getType() == EMMessage.Type.IMAGE) {
            // 图片消息
            message = "[图片]";
        } else if (msg.getType() == EMMessage.Type.VOICE) {
            // 语音消息
            message = "[语音]";
        } else if (msg.getType() == EMMessage.Type.VIDEO) {
            // 视频消息
            message = "[视频]";
        } else if (msg.getType() == EMMessage.Type.LOCATION) {
            message = "[地理位置]";
        } else if (msg.getType() == EMMessage.Type.FILE) {
            message = "[文件]";
        } else
            message = "[新消息]";
        return message;
    }

    /**
     * Clears the SDK conversation first, then the local chat-list row, so that neither keeps
     * content for the emptied chat.
     */
    public void cleanConversation(String emid) {
        //清空会话
        EMChatManager.getInstance().clearConversation(emid);
        ChatDaoHelper chatDaoHelper = mAppContext.getNetComponent().getChatDaoHelper();
        //清除本地chatlist页面记录
        chatDaoHelper.cleanChatById(emid);
    }

    //收到离线消息时同样广播消息
    private void broadNewOfflineMessages(List<EMMessage> messages) {
        // Handled the same way as the online path: one background sync thread is started per
        // message.
        for (EMMessage msg : messages) {
            Chat chat = new Chat();
            // 如果是单聊，正常处理
            if (msg.getChatType() == EMMessage.ChatType.Chat) {
                // One-to-one chats are keyed by the sender, group chats by the group id in the
                // recipient field.
                chat.setChat_imid(msg.getFrom());
            } else if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
                chat.setChat_imid(msg.getTo());
            } else if (msg.getChatType() == EMMessage.ChatType.ChatRoom) {
                // ChatRoom messages are skipped; the rest of the batch is still synced.
                continue;
            }

            syncMainViewNoticeMessages(chat, msg);
        }
    }

    //在接收到消息时同样广播消息
    private void broadNewOnlineMessage(Object eventData) {
        EMMessage message = null;
        if (eventData instanceof EMMessage) {
            message = (EMMessage) eventData;
        }
        if (message != null) {

            Chat chat = new Chat();
            // 如果是单聊，正常处理
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                chat.setChat_imid(message.getFrom());
            } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                chat.setChat_imid(message.getTo());
            } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
                // Chat-room messages are not kept in the local chat list.
                return;
            }

            syncMainViewNoticeMessages(chat, message);
        }
    }

    /**
     * 执行cmd消息
     */
    private void handleCMDMessage(EMMessage message) {
        // A null message or body is logged and ignored. Otherwise the body is assumed to be a
        // command body.
        if (message != null && message.getBody() != null) {
            // 获取消息body
            CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();

            if (TextUtils.isEmpty(cmdMsgBody.action)) {
                Log.e("TT", "IM:透传消息Action错误");
            } else {
                // Block deliberately falls through to Unblock, so both actions send the same
                // refresh broadcast carrying the group's id.
                switch (cmdMsgBody.action) {
                    case "IM.KlassChat.Block":
                        // 拉黑群聊
                    case "IM.KlassChat.Unblock":
                        // 取消拉黑群聊
                        Intent intent = new Intent();
                        intent.setAction("action.refreshKlassBlock");
                        intent.putExtra("groupEmname", message.getTo());
                        mAppContext.sendBroadcast(intent);
                        break;
                    default:
                        Log.e("TT", "IM:透传消息Action无法处理" + cmdMsgBody.action);
                        break;
                }
            }
        } else {
            Log.e("TT", "IM:透传消息错误");
        }
    }

    /**
     * 添加到免打扰群组列表中
     * 将groupId添加到receiveNotNotifyGroupList列表中
     */
    public boolean addReceiveNotNotifyGroup(String groupId) {
        // Appends without checking for duplicates, so adding a group twice leaves it in the list
        // twice. The result is false only if an exception occurs.
        boolean success = true;

        try {
            List<String> receiveNotNotifyGroupList = BaseApplication.getSilentGroups();
            if (receiveNotNotifyGroupList == null) {
                receiveNotNotifyGroupList = new ArrayList<>();
            }

            receiveNotNotifyGroupList.add(groupId);
            BaseApplication.setNotNotifySettings(receiveNotNotifyGroupList);

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * 从免打扰群组列表中移除
     * 将groupId从receiveNotNotifyGroupList列表中删除
     */
    public boolean cancelReceiveNotNotifyGroup(String gropuId) {
        // Matches ignoring case and removes only the first match. The result is false when the
        // list is null, the id is absent, or an exception occurs.
        boolean success = false;

        try {
            List<String> receiveNotNotifyGroupList = BaseApplication.getSilentGroups();
            if (receiveNotNotifyGroupList != null) {
                String removeValue = null;
                for (String s : receiveNotNotifyGroupList) {
                    if (s.equalsIgnoreCase(gropuId)) {
                        removeValue = s;
                        break;
                    }
                }

                if (removeValue != null) {
                    receiveNotNotifyGroupList.remove(removeValue);
                    BaseApplication.setNotNotifySettings(receiveNotNotifyGroupList);
                    success = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

}
