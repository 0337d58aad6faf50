// Stand-in for the chat SDK's group (in-process chat store, stubs/): id, name, description, owner and
// members (the owner is a member too).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private final String description;
    private final String owner;
    final boolean allowInvites;
    private final List<String> members = new ArrayList<String>();

    EMGroup(String groupId, String groupName, String description, String owner, boolean allowInvites) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.allowInvites = allowInvites;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    /** As in the SDK, a group's contact name is its id. */
    public String getUsername() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    public String getName() {
        return getGroupName();
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    /** Adds the user if missing; true when added. */
    synchronized boolean addMember(String user) {
        if (members.contains(user)) return false;
        members.add(user);
        return true;
    }

    synchronized boolean removeMember(String user) {
        return members.remove(user);
    }
}
