/*
 * Dagger factory that builds ChatGroupAlbumRepository on demand. It keeps one Provider for each
 * constructor argument plus a MembersInjector. Each get() asks every provider for a value, calls
 * the @Inject constructor with those values, then passes the new object through the members
 * injector before returning it. create() is the static way to obtain the factory, and the factory
 * itself keeps no built instance.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureDaoHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatGroupAlbumRepository_Factory implements Factory<ChatGroupAlbumRepository> {
  private final MembersInjector<ChatGroupAlbumRepository> chatGroupAlbumRepositoryMembersInjector;
  private final Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider;
  private final Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider;
  private final Provider<Application> mApplicationProvider;

  public ChatGroupAlbumRepository_Factory(
      MembersInjector<ChatGroupAlbumRepository> chatGroupAlbumRepositoryMembersInjector,
      Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider,
      Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider,
      Provider<Application> mApplicationProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider
    // surfaces later as a NullPointerException in get().
    assert chatGroupAlbumRepositoryMembersInjector != null;
    this.chatGroupAlbumRepositoryMembersInjector = chatGroupAlbumRepositoryMembersInjector;
    assert mChatGroupAlbumPictureDaoHelperProvider != null;
    this.mChatGroupAlbumPictureDaoHelperProvider = mChatGroupAlbumPictureDaoHelperProvider;
    assert mChatGroupAlbumDaoHelperProvider != null;
    this.mChatGroupAlbumDaoHelperProvider = mChatGroupAlbumDaoHelperProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public ChatGroupAlbumRepository get() {
    // Construction comes first and member injection second, so members filled by the injector are
    // not yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        chatGroupAlbumRepositoryMembersInjector,
        new ChatGroupAlbumRepository(
            mChatGroupAlbumPictureDaoHelperProvider.get(),
            mChatGroupAlbumDaoHelperProvider.get(),
            mApplicationProvider.get()));
  }

  /**
   * Takes the same four arguments as the constructor and passes them straight through.
   */
  public static Factory<ChatGroupAlbumRepository> create(
      MembersInjector<ChatGroupAlbumRepository> chatGroupAlbumRepositoryMembersInjector,
      Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider,
      Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider,
      Provider<Application> mApplicationProvider) {
    return new ChatGroupAlbumRepository_Factory(
        chatGroupAlbumRepositoryMembersInjector,
        mChatGroupAlbumPictureDaoHelperProvider,
        mChatGroupAlbumDaoHelperProvider,
        mApplicationProvider);
  }
}
