/*
 * Fills the two injected fields of the edit fragment, the inherited album repository and the DAO
 * helper, from the providers passed at construction. Each injectMembers call asks both providers
 * again, so the fields get whatever the providers return at that moment.
 */
package com.solsaro.ui.friends.album;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.repositories.ChatGroupAlbumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumInfoEditFragment_MembersInjector implements MembersInjector<GroupAlbumInfoEditFragment> {
  private final Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider;
  private final Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider;

  public GroupAlbumInfoEditFragment_MembersInjector(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider surfaces
    // later as a NullPointerException in get().
    assert mChatGroupAlbumRepositoryProvider != null;
    this.mChatGroupAlbumRepositoryProvider = mChatGroupAlbumRepositoryProvider;
    assert mChatGroupAlbumDaoHelperProvider != null;
    this.mChatGroupAlbumDaoHelperProvider = mChatGroupAlbumDaoHelperProvider;
  }

  public static MembersInjector<GroupAlbumInfoEditFragment> create(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {  
      return new GroupAlbumInfoEditFragment_MembersInjector(mChatGroupAlbumRepositoryProvider, mChatGroupAlbumDaoHelperProvider);
  }

  @Override
  public void injectMembers(GroupAlbumInfoEditFragment instance) {
    // A null target fails at once with a message, instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
    instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
  }

  /**
   * Sets only the DAO helper and leaves the repository field as it was.
   */
  public static void injectMChatGroupAlbumDaoHelper(GroupAlbumInfoEditFragment instance, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {
    instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
  }
}
