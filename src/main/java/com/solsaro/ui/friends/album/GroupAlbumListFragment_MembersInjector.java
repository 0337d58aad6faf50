/*
 * Fills the two @Inject fields of GroupAlbumListFragment from javax.inject providers for dagger.
 * injectMembers calls get() on each provider at every injection, so whether fragments share an
 * instance depends on how the provider is scoped. The two static methods each set one field,
 * without the null check on the target.
 */
package com.solsaro.ui.friends.album;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.repositories.ChatGroupAlbumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumListFragment_MembersInjector implements MembersInjector<GroupAlbumListFragment> {
    private final Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider;
    private final Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider;

    public GroupAlbumListFragment_MembersInjector(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {
        // These asserts only fire when the JVM runs with assertions enabled; otherwise a null
        // provider fails later, at get().
        assert mChatGroupAlbumRepositoryProvider != null;
        this.mChatGroupAlbumRepositoryProvider = mChatGroupAlbumRepositoryProvider;
        assert mChatGroupAlbumDaoHelperProvider != null;
        this.mChatGroupAlbumDaoHelperProvider = mChatGroupAlbumDaoHelperProvider;
    }

    public static MembersInjector<GroupAlbumListFragment> create(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {
        return new GroupAlbumListFragment_MembersInjector(mChatGroupAlbumRepositoryProvider, mChatGroupAlbumDaoHelperProvider);
    }

    @Override public void injectMembers(GroupAlbumListFragment instance) {
        // A null target is rejected up front with an explicit message, before any field is
        // written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
        instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
    }

    public static void injectMChatGroupAlbumRepository(GroupAlbumListFragment instance, Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider) {
        instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
    }

    public static void injectMChatGroupAlbumDaoHelper(GroupAlbumListFragment instance, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {
        instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
    }
}
