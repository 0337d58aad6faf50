/*
 * Dagger factory for CircleCommentDaoHelper: each get() asks the two providers for a DaoSession
 * and a UserDaoHelper, constructs a new helper from them and passes it through the members
 * injector. create wraps the constructor with the same three arguments.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CircleCommentDaoHelper_Factory implements Factory<CircleCommentDaoHelper> {
  private final MembersInjector<CircleCommentDaoHelper> circleCommentDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  public CircleCommentDaoHelper_Factory(
      MembersInjector<CircleCommentDaoHelper> circleCommentDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider) {
    // Null checks take effect only when Java assertions are enabled; otherwise a null provider
    // fails on the first get().
    assert circleCommentDaoHelperMembersInjector != null;
    this.circleCommentDaoHelperMembersInjector = circleCommentDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  @Override
  public CircleCommentDaoHelper get() {
    // Providers are queried in constructor argument order, session first, and the injector's
    // returned instance is what callers receive.
    return MembersInjectors.injectMembers(
        circleCommentDaoHelperMembersInjector,
        new CircleCommentDaoHelper(
            daoSessionProvider.get(), mUserDaoHelperProvider.get()));
  }

  /**
   * Gives the same result as the constructor; the returned Factory can be kept and asked for
   * helpers repeatedly.
   */
  public static Factory<CircleCommentDaoHelper> create(
      MembersInjector<CircleCommentDaoHelper> circleCommentDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider) {
    return new CircleCommentDaoHelper_Factory(
        circleCommentDaoHelperMembersInjector, daoSessionProvider, mUserDaoHelperProvider);
  }
}
