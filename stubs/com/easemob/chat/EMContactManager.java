// Stand-in for the chat SDK's contact manager (in-process chat store, stubs/): each user's blacklist.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();
    /**
     * The listener is only stored and nothing in this stub calls it, whereas the SDK calls it when
     * contacts are added, deleted, invited, agreed or refused.
     */
    private EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return instance;
    }

    public synchronized void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    private List<String> blackList() {
        String user = EMChatManager.getInstance().getCurrentUser();
        List<String> l = blackLists.get(user);
        if (l == null) blackLists.put(user, l = new ArrayList<String>());
        return l;
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList());
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        if (!EMChatManager.getInstance().isConnected()) {
            throw new EaseMobException(EaseMobException.NOT_LOGGED_IN, "not logged in");
        }
        blackList().remove(username);
    }
}
