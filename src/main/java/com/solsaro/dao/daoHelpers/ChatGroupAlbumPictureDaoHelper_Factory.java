/*
 * Supplies ChatGroupAlbumPictureDaoHelper instances. Each get() builds a new helper from a
 * DaoSession taken from the provider, then runs the members injector over it before returning it;
 * create() wraps the constructor.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatGroupAlbumPictureDaoHelper_Factory implements Factory<ChatGroupAlbumPictureDaoHelper> {
  private final MembersInjector<ChatGroupAlbumPictureDaoHelper> chatGroupAlbumPictureDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;

  public ChatGroupAlbumPictureDaoHelper_Factory(
      MembersInjector<ChatGroupAlbumPictureDaoHelper> chatGroupAlbumPictureDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider) {  
    // Both checks run only when Java assertions are enabled, so a null argument otherwise surfaces
    // at get().
    assert chatGroupAlbumPictureDaoHelperMembersInjector != null;
    this.chatGroupAlbumPictureDaoHelperMembersInjector = chatGroupAlbumPictureDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public ChatGroupAlbumPictureDaoHelper get() {  
    // Constructor injection comes first and member injection second, so injected fields land on a
    // fully constructed helper.
    return MembersInjectors.injectMembers(
        chatGroupAlbumPictureDaoHelperMembersInjector, 
        new ChatGroupAlbumPictureDaoHelper(
            daoSessionProvider.get()));
  }

  public static Factory<ChatGroupAlbumPictureDaoHelper> create(
      MembersInjector<ChatGroupAlbumPictureDaoHelper> chatGroupAlbumPictureDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider) {  
    return new ChatGroupAlbumPictureDaoHelper_Factory(
        chatGroupAlbumPictureDaoHelperMembersInjector, daoSessionProvider);
  }
}
