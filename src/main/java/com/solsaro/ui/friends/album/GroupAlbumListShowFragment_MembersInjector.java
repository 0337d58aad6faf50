/*
 * Fills the @Inject fields of GroupAlbumListShowFragment from three dagger providers. Two fields,
 * the repository and the album DAO helper, are inherited from GroupAlbumListFragment; the third,
 * the send-task DAO helper, is the subclass's own. injectMembers writes all three fields directly
 * and calls get() on each provider per injection. Only the subclass's own field has a static
 * single-field method here.
 */
package com.solsaro.ui.friends.album;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;
import com.solsaro.repositories.ChatGroupAlbumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumListShowFragment_MembersInjector implements MembersInjector<GroupAlbumListShowFragment> {
    private final Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider;
    private final Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider;
    private final Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider;

    public GroupAlbumListShowFragment_MembersInjector(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
        // Assertions run only when enabled in the JVM; otherwise a null provider surfaces as a
        // NullPointerException at the first injection.
        assert mChatGroupAlbumRepositoryProvider != null;
        this.mChatGroupAlbumRepositoryProvider = mChatGroupAlbumRepositoryProvider;
        assert mChatGroupAlbumDaoHelperProvider != null;
        this.mChatGroupAlbumDaoHelperProvider = mChatGroupAlbumDaoHelperProvider;
        assert mChatGroupAlbumPictureSendTaskDaoHelperProvider != null;
        this.mChatGroupAlbumPictureSendTaskDaoHelperProvider = mChatGroupAlbumPictureSendTaskDaoHelperProvider;
    }

    public static MembersInjector<GroupAlbumListShowFragment> create(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
        return new GroupAlbumListShowFragment_MembersInjector(mChatGroupAlbumRepositoryProvider, mChatGroupAlbumDaoHelperProvider, mChatGroupAlbumPictureSendTaskDaoHelperProvider);
    }

    @Override public void injectMembers(GroupAlbumListShowFragment instance) {
        // A null target is rejected before any field is written, so a failed call never leaves a
        // fragment half injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The inherited fields are set here too, so one injectMembers call on this type fills
        // everything the base class reads in loadLocalDate and loadServerDate.
        instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
        instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
        instance.mChatGroupAlbumPictureSendTaskDaoHelper = mChatGroupAlbumPictureSendTaskDaoHelperProvider.get();
    }

    /**
     * Sets only the send-task helper; the inherited repository and album helper are left as they
     * are.
     */
    public static void injectMChatGroupAlbumPictureSendTaskDaoHelper(GroupAlbumListShowFragment instance, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
        instance.mChatGroupAlbumPictureSendTaskDaoHelper = mChatGroupAlbumPictureSendTaskDaoHelperProvider.get();
    }
}
