/*
 * Builds FriendInvitationDaoHelper objects for Dagger. The factory keeps a DaoSession provider and
 * a UserDaoHelper provider, and get() asks both for a value and passes them to the helper's
 * constructor.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendInvitationDaoHelper_Factory implements Factory<FriendInvitationDaoHelper> {
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  public FriendInvitationDaoHelper_Factory(Provider<DaoSession> daoSessionProvider, Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  @Override
  public FriendInvitationDaoHelper get() {  
    // Each call constructs a new helper. Whether the session and the UserDaoHelper are shared
    // depends on what the two providers return.
    return new FriendInvitationDaoHelper(daoSessionProvider.get(), mUserDaoHelperProvider.get());
  }

  public static Factory<FriendInvitationDaoHelper> create(Provider<DaoSession> daoSessionProvider, Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    return new FriendInvitationDaoHelper_Factory(daoSessionProvider, mUserDaoHelperProvider);
  }
}
