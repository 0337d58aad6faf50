/*
 * Dagger members injector for TabFragmentMsg, holding one Provider per injected DAO-helper field.
 * injectMembers assigns all four fields from their providers. The static inject methods each set a
 * single field from a given provider.
 */
package com.solsaro.ui.msg;

import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabFragmentMsg_MembersInjector implements MembersInjector<TabFragmentMsg> {
    private final Provider<ChatDaoHelper> mChatDaoHelperProvider;

    private final Provider<UserDaoHelper> mUserDaoHelperProvider;

    private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

    private final Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider;

    public TabFragmentMsg_MembersInjector(Provider<ChatDaoHelper> mChatDaoHelperProvider,
            Provider<UserDaoHelper> mUserDaoHelperProvider,
            Provider<FriendDaoHelper> mFriendDaoHelperProvider,
            Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {  
        // These asserts only run when assertions are enabled. Otherwise a null provider is stored
        // and fails at its first get().
        assert mChatDaoHelperProvider != null;
        this.mChatDaoHelperProvider = mChatDaoHelperProvider;
        assert mUserDaoHelperProvider != null;
        this.mUserDaoHelperProvider = mUserDaoHelperProvider;
        assert mFriendDaoHelperProvider != null;
        this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
        assert mSystemPushMessageDaoHelperProvider != null;
        this.mSystemPushMessageDaoHelperProvider = mSystemPushMessageDaoHelperProvider;
    }

    /**
     * Factory that wraps the four providers in a new injector.
     */
    public static MembersInjector<TabFragmentMsg> create(Provider<ChatDaoHelper> mChatDaoHelperProvider,
            Provider<UserDaoHelper> mUserDaoHelperProvider,
            Provider<FriendDaoHelper> mFriendDaoHelperProvider,
            Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {  
        return new TabFragmentMsg_MembersInjector(mChatDaoHelperProvider, mUserDaoHelperProvider, mFriendDaoHelperProvider, mSystemPushMessageDaoHelperProvider);
    }

    @Override
    public void injectMembers(TabFragmentMsg instance) {
        // A null target is rejected with an explicit exception before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so whether fragments share a helper instance depends
        // on each provider's scope.
        instance.mChatDaoHelper = mChatDaoHelperProvider.get();
        instance.mUserDaoHelper = mUserDaoHelperProvider.get();
        instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
        instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
    }

    /**
     * Sets only the chat helper, using the given provider rather than the injector's own.
     */
    public static void injectMChatDaoHelper(TabFragmentMsg instance, Provider<ChatDaoHelper> mChatDaoHelperProvider) {
        instance.mChatDaoHelper = mChatDaoHelperProvider.get();
    }

    public static void injectMUserDaoHelper(TabFragmentMsg instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
        instance.mUserDaoHelper = mUserDaoHelperProvider.get();
    }

    public static void injectMFriendDaoHelper(TabFragmentMsg instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
        instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    }

    public static void injectMSystemPushMessageDaoHelper(TabFragmentMsg instance, Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
        instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
    }
}
