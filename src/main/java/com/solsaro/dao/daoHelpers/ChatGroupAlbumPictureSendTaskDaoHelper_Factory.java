/*
 * Supplies ChatGroupAlbumPictureSendTaskDaoHelper instances for Dagger: each get() builds a new
 * helper from the DaoSession that the provider returns, then runs the members injector on it.
 * create is a static shortcut for the constructor.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatGroupAlbumPictureSendTaskDaoHelper_Factory implements Factory<ChatGroupAlbumPictureSendTaskDaoHelper> {
  private final MembersInjector<ChatGroupAlbumPictureSendTaskDaoHelper> chatGroupAlbumPictureSendTaskDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;

  public ChatGroupAlbumPictureSendTaskDaoHelper_Factory(
      MembersInjector<ChatGroupAlbumPictureSendTaskDaoHelper>
          chatGroupAlbumPictureSendTaskDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null argument is stored
    // and only fails later, in get().
    assert chatGroupAlbumPictureSendTaskDaoHelperMembersInjector != null;
    this.chatGroupAlbumPictureSendTaskDaoHelperMembersInjector =
        chatGroupAlbumPictureSendTaskDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public ChatGroupAlbumPictureSendTaskDaoHelper get() {
    // The helper is constructed first and then handed to the injector, and the instance the
    // injector returns is what get() yields.
    return MembersInjectors.injectMembers(
        chatGroupAlbumPictureSendTaskDaoHelperMembersInjector,
        new ChatGroupAlbumPictureSendTaskDaoHelper(daoSessionProvider.get()));
  }

  /**
   * Gives the same result as the constructor; the caller can keep the returned Factory and call
   * get() as often as it needs.
   */
  public static Factory<ChatGroupAlbumPictureSendTaskDaoHelper> create(
      MembersInjector<ChatGroupAlbumPictureSendTaskDaoHelper>
          chatGroupAlbumPictureSendTaskDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {
    return new ChatGroupAlbumPictureSendTaskDaoHelper_Factory(
        chatGroupAlbumPictureSendTaskDaoHelperMembersInjector, daoSessionProvider);
  }
}
