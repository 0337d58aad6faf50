// Stand-in for the chat SDK's chat manager (in-process chat store, stubs/): accounts, the logged-in
// user, each user's conversations, message delivery and the listeners. Listeners and callbacks run
// on the calling thread, after the store's lock is released.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final EMChatOptions options = new EMChatOptions();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private String currentUser;
    // owner -> conversation id -> conversation
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<String, Map<String, EMConversation>>();
    // messages and events that reach a user who is not logged in, handed over at the next login
    private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
    private final Map<String, List<Runnable>> pending = new HashMap<String, List<Runnable>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new ArrayList<EMEventListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    /** The first login of a name registers it with that password; later logins must match it. */
    public void login(String username, String password, EMCallBack callback) {
        List<EMMessage> missed = null;
        List<Runnable> tasks = null;
        boolean ok;
        synchronized (this) {
            String known = username == null ? null : accounts.get(username);
            // An unknown name is accepted and registered here, while the real SDK fails a login
            // for an account never created on the server.
            ok = username != null && !username.isEmpty() && password != null && !password.isEmpty()
                    && (known == null || known.equals(password));
            if (ok) {
                accounts.put(username, password);
                currentUser = username;
                missed = offline.remove(username);
                tasks = pending.remove(username);
            }
        }
        if (!ok) {
            if (callback != null) callback.onError(EaseMobException.INVALID_USER_OR_PASSWORD, "invalid username or password");
            return;
        }
        if (callback != null) callback.onSuccess();
        for (EMConnectionListener l : connectionListeners()) l.onConnected();
        if (missed != null) fire(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, missed));
        if (tasks != null) for (Runnable r : tasks) r.run();
    }

    public void logout() {
        logout(null);
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) callback.onSuccess();
    }

    /** The logged-in user's name, or "" when nobody is logged in. */
    public synchronized String getCurrentUser() {
        return currentUser == null ? "" : currentUser;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public String getNewMessageBroadcastAction() {
        return EMChat.getInstance().actionPrefix() + ".newmsg";
    }

    public String getAckMessageBroadcastAction() {
        return EMChat.getInstance().actionPrefix() + ".ackmsg";
    }

    public String getDeliveryAckMessageBroadcastAction() {
        return EMChat.getInstance().actionPrefix() + ".deliverymsg";
    }

    public String getIncomingCallBroadcastAction() {
        return EMChat.getInstance().actionPrefix() + ".incomingcall";
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        if (!eventListeners.contains(listener)) eventListeners.add(listener);
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    private synchronized List<EMConnectionListener> connectionListeners() {
        return new ArrayList<EMConnectionListener>(connectionListeners);
    }

    private void fire(EMNotifierEvent event) {
        List<EMEventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<EMEventListener>(eventListeners);
        }
        for (EMEventListener l : listeners) l.onEvent(event);
    }

    /** Runs the task now when user is logged in, else when user next logs in. */
    void runFor(String user, Runnable task) {
        synchronized (this) {
            if (user == null || !user.equals(currentUser)) {
                List<Runnable> l = pending.get(user);
                if (l == null) pending.put(user, l = new ArrayList<Runnable>());
                l.add(task);
                return;
            }
        }
        task.run();
    }

    private Map<String, EMConversation> store(String owner) {
        String key = owner == null ? "" : owner;
        Map<String, EMConversation> s = stores.get(key);
        if (s == null) stores.put(key, s = new HashMap<String, EMConversation>());
        return s;
    }

    private EMConversation conversation(String owner, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> s = store(owner);
        EMConversation c = s.get(id);
        if (c == null) s.put(id, c = new EMConversation(id, type));
        return c;
    }

    private void put(String owner, EMMessage msg) {
        EMConversation.EMConversationType type = msg.getChatType() == EMMessage.ChatType.Chat
                ? EMConversation.EMConversationType.Chat : msg.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom;
        conversation(owner, msg.conversationId(), type).addMessage(msg);
    }

    /** The current user's conversation with a peer or group (a group if such a group exists). */
    public EMConversation getConversation(String id) {
        EMConversation.EMConversationType type = EMGroupManager.getInstance().exists(id)
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        return getConversationByType(id, type);
    }

    public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        return conversation(currentUser, id, type);
    }

    /** Empties the current user's conversation with id; false only for an empty id. */
    public synchronized boolean clearConversation(String id) {
        if (id == null || id.isEmpty()) return false;
        EMConversation c = store(currentUser).get(id);
        if (c != null) c.clear();
        return true;
    }

    synchronized void deleteConversation(String id) {
        store(currentUser).remove(id);
    }

    /** A stored message of the current user, by id. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : store(currentUser).values()) {
            EMMessage m = c.getMessage(msgId);
            if (m != null) return m;
        }
        return null;
    }

    /** Stores the message in the current user's conversation (again by id: no second copy). */
    public synchronized void saveMessage(EMMessage msg) {
        put(currentUser, msg);
    }

    public void importMessage(EMMessage msg, boolean addToConversation) {
        // Memory is the only store here, so the message always goes into its conversation.
        saveMessage(msg);
    }

    public void updateMessageBody(EMMessage msg) {
        saveMessage(msg);
    }

    /** The store lives in memory: the conversations are already loaded. */
    public void loadAllConversations() {
    }

    /**
     * Stores the message with the sender (command messages are not stored), marks it SUCCESS and
     * delivers a copy to the peer or to every other group member: a logged-in recipient gets an event
     * now, the others an EventOfflineMessage at their next login.
     */
    public void sendMessage(EMMessage msg, EMCallBack callback) {
        List<EMNotifierEvent> events = new ArrayList<EMNotifierEvent>();
        int error = 0;
        // asked before taking this lock: the group manager's lock is never taken inside it
        List<String> members = msg.getChatType() == EMMessage.ChatType.Chat ? null
                : EMGroupManager.getInstance().members(msg.getTo());
        synchronized (this) {
            List<String> recipients = new ArrayList<String>();
            if (currentUser == null) {
                error = EaseMobException.NOT_LOGGED_IN;
            } else if (msg.getChatType() == EMMessage.ChatType.Chat) {
                if (msg.getTo() != null) recipients.add(msg.getTo());
            } else if (members == null) {
                error = EaseMobException.GROUP_NOT_EXIST;
            } else {
                recipients.addAll(members);
            }
            if (error != 0) {
                msg.status = EMMessage.Status.FAIL;
            } else {
                if (msg.getFrom() == null || msg.getFrom().isEmpty()) msg.setFrom(currentUser);
                msg.status = EMMessage.Status.SUCCESS;
                boolean cmd = msg.getType() == EMMessage.Type.CMD;
                if (!cmd) put(msg.getFrom(), msg);
                for (String r : recipients) {
                    if (r.equals(msg.getFrom())) continue;
                    EMMessage copy = msg.copyForReceiver();
                    if (!cmd) put(r, copy);
                    if (r.equals(currentUser)) {
                        events.add(new EMNotifierEvent(cmd ? EMNotifierEvent.Event.EventNewCMDMessage
                                : EMNotifierEvent.Event.EventNewMessage, copy));
                    } else if (!cmd) {
                        List<EMMessage> l = offline.get(r);
                        if (l == null) offline.put(r, l = new ArrayList<EMMessage>());
                        l.add(copy);
                    }
                }
                if (options.requireDeliveryAck && msg.getChatType() == EMMessage.ChatType.Chat && !cmd) {
                    // The message is marked delivered as soon as it is sent, even to a peer who is
                    // logged out; the real SDK waits for the receiver's acknowledgement.
                    msg.isDelivered = true;
                    if (msg.getFrom().equals(currentUser)) {
                        events.add(new EMNotifierEvent(EMNotifierEvent.Event.EventDeliveryAck, msg));
                    }
                }
            }
        }
        if (callback != null) {
            if (error == 0) callback.onSuccess();
            else callback.onError(error, error == EaseMobException.NOT_LOGGED_IN ? "not logged in" : "group does not exist");
        }
        for (EMNotifierEvent e : events) fire(e);
    }
}
