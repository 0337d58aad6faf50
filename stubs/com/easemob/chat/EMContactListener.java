// Stand-in for the chat SDK's contact listener (in-process chat store, stubs/).
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
    void onContactAdded(List<String> usernameList);

    void onContactDeleted(List<String> usernameList);

    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);

    void onContactRefused(String username);
}
