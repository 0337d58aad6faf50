// Stand-in for the chat SDK's group manager (in-process chat store, stubs/). The "server" is a map of
// all groups; each user also has a local list (loadAllGroups, createOrUpdateLocalGroup). Listeners
// hear of an invitation, removal or deletion that concerns the logged-in user, or at that user's next
// login.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    /**
     * The "server" is this map in process memory, shared by every user who logs in within the same
     * process, so no network call is made and no group outlives the process, whereas the SDK keeps
     * groups on the chat server.
     */
    private final Map<String, EMGroup> server = new LinkedHashMap<String, EMGroup>();
    private final Map<String, Map<String, EMGroup>> local = new HashMap<String, Map<String, EMGroup>>();
    private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();
    private long lastId;

    public static EMGroupManager getInstance() {
        return instance;
    }

    public synchronized void addGroupChangeListener(GroupChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    private interface Call {
        void on(GroupChangeListener l);
    }

    /** Calls the listeners for user: now if logged in, else at the next login. */
    private void tell(String user, final Call call) {
        EMChatManager.getInstance().runFor(user, new Runnable() {
            @Override
            public void run() {
                List<GroupChangeListener> copy;
                synchronized (EMGroupManager.this) {
                    copy = new ArrayList<GroupChangeListener>(listeners);
                }
                for (GroupChangeListener l : copy) call.on(l);
            }
        });
    }

    private static String me() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    private Map<String, EMGroup> localOf(String user) {
        Map<String, EMGroup> m = local.get(user);
        if (m == null) local.put(user, m = new LinkedHashMap<String, EMGroup>());
        return m;
    }

    private EMGroup serverGroup(String groupId) throws EaseMobException {
        if (!EMChatManager.getInstance().isConnected()) {
            throw new EaseMobException(EaseMobException.NOT_LOGGED_IN, "not logged in");
        }
        EMGroup g = server.get(groupId);
        if (g == null) throw new EaseMobException(EaseMobException.GROUP_NOT_EXIST, "group does not exist: " + groupId);
        return g;
    }

    private static void requireOwner(EMGroup g) throws EaseMobException {
        if (!g.getOwner().equals(me())) throw new EaseMobException(EaseMobException.NO_PERMISSION, "only the owner may do this");
    }

    synchronized boolean exists(String groupId) {
        return server.containsKey(groupId);
    }

    /** The members of a group, or null if there is no such group. */
    synchronized List<String> members(String groupId) {
        EMGroup g = server.get(groupId);
        return g == null ? null : g.getMembers();
    }

    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites)
            throws EaseMobException {
        EMGroup g;
        synchronized (this) {
            if (!EMChatManager.getInstance().isConnected()) {
                throw new EaseMobException(EaseMobException.NOT_LOGGED_IN, "not logged in");
            }
            // The id is the clock in milliseconds, kept strictly rising even when the clock
            // repeats or goes back (lastId 1000 and a clock of 900 give 1001), whereas in the SDK
            // the server assigns group ids.
            lastId = Math.max(lastId + 1, System.currentTimeMillis());
            g = new EMGroup(String.valueOf(lastId), groupName, desc, me(), allowInvites);
            server.put(g.getGroupId(), g);
            localOf(me()).put(g.getGroupId(), g);
        }
        invited(g, members, null);
        return g;
    }

    /**
     * The chat service's own server-side call, made by the app's backend (not by the app): a group
     * under the backend's id with the given owner and members, replacing one of the same id.
     */
    public synchronized void createGroupForBackend(String groupId, String groupName, String desc, String owner,
                                                   List<String> members) {
        EMGroup g = new EMGroup(groupId, groupName, desc, owner, false);
        for (String u : members) g.addMember(u);
        server.put(groupId, g);
    }

    public void inviteUser(String groupId, String[] usernames, String reason) throws EaseMobException {
        EMGroup g;
        synchronized (this) {
            g = serverGroup(groupId);
            if (!g.getOwner().equals(me()) && !(g.allowInvites && g.getMembers().contains(me()))) {
                throw new EaseMobException(EaseMobException.NO_PERMISSION, "may not invite to this group");
            }
        }
        invited(g, usernames, reason);
    }

    private void invited(final EMGroup g, String[] usernames, final String reason) {
        final String inviter = me();
        if (usernames == null) return;
        for (String u : usernames) {
            if (u == null || u.isEmpty() || !g.addMember(u)) continue;
            synchronized (this) {
                localOf(u).put(g.getGroupId(), g);
            }
            tell(u, new Call() {
                @Override
                public void on(GroupChangeListener l) {
                    l.onInvitationReceived(g.getGroupId(), g.getGroupName(), inviter, reason);
                }
            });
        }
    }

    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        final EMGroup g;
        synchronized (this) {
            g = serverGroup(groupId);
            requireOwner(g);
            if (username.equals(g.getOwner()) || !g.removeMember(username)) {
                throw new EaseMobException(EaseMobException.NO_PERMISSION, username + " can't be removed");
            }
            localOf(username).remove(groupId);
        }
        tell(username, new Call() {
            @Override
            public void on(GroupChangeListener l) {
                l.onUserRemoved(g.getGroupId(), g.getGroupName());
            }
        });
    }

    /** A member (not the owner) leaves the group. */
    public void exitFromGroup(String groupId) throws EaseMobException {
        synchronized (this) {
            EMGroup g = serverGroup(groupId);
            if (g.getOwner().equals(me())) {
                throw new EaseMobException(EaseMobException.NO_PERMISSION, "the owner can't leave; delete the group");
            }
            g.removeMember(me());
            localOf(me()).remove(groupId);
        }
        afterLeaving(groupId);
    }

    /** The owner deletes the group; the other members are told. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        final EMGroup g;
        synchronized (this) {
            g = serverGroup(groupId);
            requireOwner(g);
            server.remove(groupId);
            for (String u : g.getMembers()) localOf(u).remove(groupId);
        }
        afterLeaving(groupId);
        for (String u : g.getMembers()) {
            if (u.equals(g.getOwner())) continue;
            tell(u, new Call() {
                @Override
                public void on(GroupChangeListener l) {
                    l.onGroupDestroy(g.getGroupId(), g.getGroupName());
                }
            });
        }
    }

    private void afterLeaving(String groupId) {
        EMChatManager cm = EMChatManager.getInstance();
        if (cm.getChatOptions().deleteMessagesAsExitGroup) cm.deleteConversation(groupId);
    }

    public synchronized void changeGroupName(String groupId, String newName) throws EaseMobException {
        EMGroup g = serverGroup(groupId);
        requireOwner(g);
        g.setGroupName(newName);
    }

    /**
     * No request is made: this returns the very object held in the server map, so the caller sees
     * later renames and member changes, unlike the SDK, which fetches the group from the server.
     */
    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        return serverGroup(groupId);
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        if (group != null) localOf(me()).put(group.getGroupId(), group);
    }

    /** The current user's local copy, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        return localOf(me()).get(groupId);
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(localOf(me()).values());
    }

    /** Fills the current user's local list with the groups that user belongs to. */
    public synchronized void loadAllGroups() {
        // This stub fills the list from the in-memory server map, whereas the SDK's loadAllGroups
        // reads the groups stored on the device.
        Map<String, EMGroup> mine = localOf(me());
        for (EMGroup g : server.values()) {
            if (g.getMembers().contains(me())) mine.put(g.getGroupId(), g);
        }
    }
}
