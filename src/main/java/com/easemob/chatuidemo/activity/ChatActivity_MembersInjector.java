/*
 * Fills ChatActivity's three DAO-helper fields from Dagger providers. create or the constructor
 * stores the providers once. Each injectMembers call then asks every provider for a value and
 * writes it into the activity, so whether instances are fresh or shared depends on how the
 * providers are scoped. The static inject methods set a single field from a given provider.
 */
package com.easemob.chatuidemo.activity;

import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
    private final Provider<FriendDaoHelper> friendDaoHelperProvider;
    private final Provider<UserDaoHelper> mUserDaoHelperProvider;
    private final Provider<ChatDaoHelper> mChatDaoHelperProvider;

    public ChatActivity_MembersInjector(Provider<FriendDaoHelper> friendDaoHelperProvider, Provider<UserDaoHelper> mUserDaoHelperProvider, Provider<ChatDaoHelper> mChatDaoHelperProvider) {
        // These asserts run only when assertions are enabled, so a null provider may otherwise
        // surface later, at the first get().
        assert friendDaoHelperProvider != null;
        this.friendDaoHelperProvider = friendDaoHelperProvider;
        assert mUserDaoHelperProvider != null;
        this.mUserDaoHelperProvider = mUserDaoHelperProvider;
        assert mChatDaoHelperProvider != null;
        this.mChatDaoHelperProvider = mChatDaoHelperProvider;
    }

    public static MembersInjector<ChatActivity> create(Provider<FriendDaoHelper> friendDaoHelperProvider, Provider<UserDaoHelper> mUserDaoHelperProvider, Provider<ChatDaoHelper> mChatDaoHelperProvider) {
        return new ChatActivity_MembersInjector(friendDaoHelperProvider, mUserDaoHelperProvider, mChatDaoHelperProvider);
    }

    @Override
    public void injectMembers(ChatActivity instance) {
        // Fails fast with a message instead of a bare NullPointerException on the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.friendDaoHelper = friendDaoHelperProvider.get();
        instance.mUserDaoHelper = mUserDaoHelperProvider.get();
        instance.mChatDaoHelper = mChatDaoHelperProvider.get();
    }

    /**
     * Unlike injectMembers, these static setters do not check instance for null.
     */
    public static void injectFriendDaoHelper(ChatActivity instance, Provider<FriendDaoHelper> friendDaoHelperProvider) {
        instance.friendDaoHelper = friendDaoHelperProvider.get();
    }

    public static void injectMUserDaoHelper(ChatActivity instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
        instance.mUserDaoHelper = mUserDaoHelperProvider.get();
    }

    public static void injectMChatDaoHelper(ChatActivity instance, Provider<ChatDaoHelper> mChatDaoHelperProvider) {
        instance.mChatDaoHelper = mChatDaoHelperProvider.get();
    }
}
