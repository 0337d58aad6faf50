/*
 * Supplies ChatGroupAlbumDaoHelper instances. Each get() asks both providers for a DaoSession and
 * a picture helper, constructs the album helper with them, then passes it through the members
 * injector. Whether the picture helper is shared or new per call depends on its provider.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatGroupAlbumDaoHelper_Factory implements Factory<ChatGroupAlbumDaoHelper> {
  private final MembersInjector<ChatGroupAlbumDaoHelper> chatGroupAlbumDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<ChatGroupAlbumPictureDaoHelper> chatGroupAlbumPictureDaoHelperProvider;

  public ChatGroupAlbumDaoHelper_Factory(
      MembersInjector<ChatGroupAlbumDaoHelper> chatGroupAlbumDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<ChatGroupAlbumPictureDaoHelper> chatGroupAlbumPictureDaoHelperProvider) {  
    // These null checks apply only when assertions are enabled; otherwise a null argument surfaces
    // at get().
    assert chatGroupAlbumDaoHelperMembersInjector != null;
    this.chatGroupAlbumDaoHelperMembersInjector = chatGroupAlbumDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert chatGroupAlbumPictureDaoHelperProvider != null;
    this.chatGroupAlbumPictureDaoHelperProvider = chatGroupAlbumPictureDaoHelperProvider;
  }

  @Override
  public ChatGroupAlbumDaoHelper get() {  
    // Both providers are called on every get(), so each helper receives whatever they return at
    // that moment.
    return MembersInjectors.injectMembers(
        chatGroupAlbumDaoHelperMembersInjector, 
        new ChatGroupAlbumDaoHelper(
            daoSessionProvider.get(), chatGroupAlbumPictureDaoHelperProvider.get()));
  }

  public static Factory<ChatGroupAlbumDaoHelper> create(
      MembersInjector<ChatGroupAlbumDaoHelper> chatGroupAlbumDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<ChatGroupAlbumPictureDaoHelper> chatGroupAlbumPictureDaoHelperProvider) {  
    return new ChatGroupAlbumDaoHelper_Factory(
        chatGroupAlbumDaoHelperMembersInjector, daoSessionProvider, chatGroupAlbumPictureDaoHelperProvider);
  }
}
