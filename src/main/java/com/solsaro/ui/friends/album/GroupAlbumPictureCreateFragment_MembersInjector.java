/*
 * Sets the fragment's two DAO helper fields from the providers this injector is built with. create
 * simply wraps the constructor; injectMembers fills both fields at once, while each static inject
 * method fills a single field on a given instance. Every injection asks its provider afresh
 * through get rather than holding a value.
 */
package com.solsaro.ui.friends.album;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumPictureCreateFragment_MembersInjector implements MembersInjector<GroupAlbumPictureCreateFragment> {
    private final Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider;
    private final Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider;

    /**
     * The asserts reject null providers only when Java assertions are enabled; otherwise a null
     * provider fails later, when injection calls get on it.
     */
    public GroupAlbumPictureCreateFragment_MembersInjector(Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
        assert mChatGroupAlbumDaoHelperProvider != null;
        this.mChatGroupAlbumDaoHelperProvider = mChatGroupAlbumDaoHelperProvider;
        assert mChatGroupAlbumPictureSendTaskDaoHelperProvider != null;
        this.mChatGroupAlbumPictureSendTaskDaoHelperProvider = mChatGroupAlbumPictureSendTaskDaoHelperProvider;
    }

    public static MembersInjector<GroupAlbumPictureCreateFragment> create(Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
        return new GroupAlbumPictureCreateFragment_MembersInjector(mChatGroupAlbumDaoHelperProvider, mChatGroupAlbumPictureSendTaskDaoHelperProvider);
    }

    @Override
    public void injectMembers(GroupAlbumPictureCreateFragment instance) {
        // A null fragment gets an explicit NullPointerException with a message, thrown before any
        // provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
        instance.mChatGroupAlbumPictureSendTaskDaoHelper = mChatGroupAlbumPictureSendTaskDaoHelperProvider.get();
    }

    /**
     * Sets only this field and leaves the other helper as it was.
     */
    public static void injectMChatGroupAlbumDaoHelper(GroupAlbumPictureCreateFragment instance, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {
        instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
    }

    /**
     * Same as above for the send-task helper alone.
     */
    public static void injectMChatGroupAlbumPictureSendTaskDaoHelper(GroupAlbumPictureCreateFragment instance, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
        instance.mChatGroupAlbumPictureSendTaskDaoHelper = mChatGroupAlbumPictureSendTaskDaoHelperProvider.get();
    }
}
