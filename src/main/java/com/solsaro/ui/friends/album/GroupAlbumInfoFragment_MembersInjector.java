/*
 * Sets the album repository on the base album form from the provider held since construction,
 * asking that provider again on each injectMembers call.
 */
package com.solsaro.ui.friends.album;

import com.solsaro.repositories.ChatGroupAlbumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumInfoFragment_MembersInjector implements MembersInjector<GroupAlbumInfoFragment> {
  private final Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider;

  public GroupAlbumInfoFragment_MembersInjector(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider) {  
    assert mChatGroupAlbumRepositoryProvider != null;
    this.mChatGroupAlbumRepositoryProvider = mChatGroupAlbumRepositoryProvider;
  }

  public static MembersInjector<GroupAlbumInfoFragment> create(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider) {  
      return new GroupAlbumInfoFragment_MembersInjector(mChatGroupAlbumRepositoryProvider);
  }

  @Override
  public void injectMembers(GroupAlbumInfoFragment instance) {
    // A null target fails with a message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
  }

  /**
   * Static helper that sets the same field from a provider passed with each call, for use without
   * an injector instance.
   */
  public static void injectMChatGroupAlbumRepository(GroupAlbumInfoFragment instance, Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider) {
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
  }
}
