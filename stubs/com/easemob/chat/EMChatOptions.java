// Stand-in for the chat SDK's options (in-process chat store, stubs/).
package com.easemob.chat;

public class EMChatOptions {
    boolean useRoster = true;
    boolean requireAck;
    boolean requireDeliveryAck;
    boolean deleteMessagesAsExitGroup = true;

    public void setUseRoster(boolean useRoster) {
        this.useRoster = useRoster;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    /** When on, a sent single-chat message is marked delivered and an EventDeliveryAck goes out. */
    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    /** When on, leaving or deleting a group also deletes its conversation. */
    public void setDeleteMessagesAsExitGroup(boolean deleteMessagesAsExitGroup) {
        this.deleteMessagesAsExitGroup = deleteMessagesAsExitGroup;
    }
}
