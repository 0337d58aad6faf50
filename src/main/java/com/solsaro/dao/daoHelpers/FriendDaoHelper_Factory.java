/*
 * Dagger factory that builds a new FriendDaoHelper on each get() call, taking a DaoSession and a
 * UserDaoHelper from its two providers at that moment rather than at construction.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendDaoHelper_Factory implements Factory<FriendDaoHelper> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  public FriendDaoHelper_Factory(
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  @Override
  public FriendDaoHelper get() {
    return new FriendDaoHelper(
        daoSessionProvider.get(), mUserDaoHelperProvider.get());
  }

  public static Factory<FriendDaoHelper> create(
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider) {
    return new FriendDaoHelper_Factory(daoSessionProvider, mUserDaoHelperProvider);
  }
}
