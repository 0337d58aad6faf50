/*
 * Fills the fragment's two @Inject fields, the album repository and the picture DAO helper, from
 * providers that are kept in final fields. injectMembers sets both fields in one call. The static
 * create factory and the two static single-field methods offer the same work in other forms.
 */
package com.solsaro.ui.friends.album;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureDaoHelper;
import com.solsaro.repositories.ChatGroupAlbumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumPictureListFragment_MembersInjector implements MembersInjector<GroupAlbumPictureListFragment> {
  private final Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider;
  private final Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider;

  public GroupAlbumPictureListFragment_MembersInjector(
      Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider,
      Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails only at get().
    assert mChatGroupAlbumRepositoryProvider != null;
    this.mChatGroupAlbumRepositoryProvider = mChatGroupAlbumRepositoryProvider;
    assert mChatGroupAlbumPictureDaoHelperProvider != null;
    this.mChatGroupAlbumPictureDaoHelperProvider = mChatGroupAlbumPictureDaoHelperProvider;
  }

  public static MembersInjector<GroupAlbumPictureListFragment> create(
      Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider,
      Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider) {
    return new GroupAlbumPictureListFragment_MembersInjector(
        mChatGroupAlbumRepositoryProvider, mChatGroupAlbumPictureDaoHelperProvider);
  }

  @Override
  public void injectMembers(GroupAlbumPictureListFragment instance) {
    // Rejects a null target with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again; whether the same instance comes back depends on how the
    // providers are scoped.
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
    instance.mChatGroupAlbumPictureDaoHelper = mChatGroupAlbumPictureDaoHelperProvider.get();
  }

  /**
   * Sets just one field from the given provider, with no null check on the instance.
   */
  public static void injectMChatGroupAlbumRepository(GroupAlbumPictureListFragment instance,
      Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider) {
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
  }

  public static void injectMChatGroupAlbumPictureDaoHelper(GroupAlbumPictureListFragment instance,
      Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider) {
    instance.mChatGroupAlbumPictureDaoHelper = mChatGroupAlbumPictureDaoHelperProvider.get();
  }
}
