/*
 * Dagger members injector for the album message preview fragment. It holds one provider for each
 * of the fragment's two injected fields. injectMembers takes a value from each provider and writes
 * it into the fragment, and the two static helpers each fill a single field from a given provider.
 */
package com.solsaro.ui.friends.album;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.repositories.ChatGroupAlbumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumPicturesPreviewFragment_MembersInjector implements MembersInjector<GroupAlbumPicturesPreviewFragment> {
  private final Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider;
  private final Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider;

  public GroupAlbumPicturesPreviewFragment_MembersInjector(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {  
    // These asserts only check when assertions are enabled; otherwise a null provider fails later,
    // at get().
    assert mChatGroupAlbumRepositoryProvider != null;
    this.mChatGroupAlbumRepositoryProvider = mChatGroupAlbumRepositoryProvider;  
    assert mChatGroupAlbumDaoHelperProvider != null;
    this.mChatGroupAlbumDaoHelperProvider = mChatGroupAlbumDaoHelperProvider;
  }

  public static MembersInjector<GroupAlbumPicturesPreviewFragment> create(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {  
      return new GroupAlbumPicturesPreviewFragment_MembersInjector(mChatGroupAlbumRepositoryProvider, mChatGroupAlbumDaoHelperProvider);
  }

  @Override
  public void injectMembers(GroupAlbumPicturesPreviewFragment instance) {
    // A null target fails with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
    instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
  }

  /**
   * Sets only the repository field; the DAO helper is left as it is.
   */
  public static void injectMChatGroupAlbumRepository(GroupAlbumPicturesPreviewFragment instance, Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider) {
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
  }

  /**
   * Sets only the DAO helper field; the repository is left as it is.
   */
  public static void injectMChatGroupAlbumDaoHelper(GroupAlbumPicturesPreviewFragment instance, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {
    instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
  }
}
