/*
 * Dagger factory for CircleDaoHelper, holding a members injector and four providers, one per
 * constructor argument. Each get() pulls a DaoSession, a UserDaoHelper, a CircleCommentDaoHelper
 * and a CirclePointDaoHelper from those providers, builds a new CircleDaoHelper and returns it
 * after member injection. Whether the helper instances it receives are shared with other objects
 * depends on how those providers are bound. create is a static shortcut for the constructor.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CircleDaoHelper_Factory implements Factory<CircleDaoHelper> {
  private final MembersInjector<CircleDaoHelper> circleDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;
  private final Provider<CircleCommentDaoHelper> mCircleCommentDaoHelperProvider;
  private final Provider<CirclePointDaoHelper> mCirclePointDaoHelperProvider;

  public CircleDaoHelper_Factory(
      MembersInjector<CircleDaoHelper> circleDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<CircleCommentDaoHelper> mCircleCommentDaoHelperProvider,
      Provider<CirclePointDaoHelper> mCirclePointDaoHelperProvider) {
    // Each null check runs only with Java assertions on; otherwise a null provider is stored and
    // fails on the first get().
    assert circleDaoHelperMembersInjector != null;
    this.circleDaoHelperMembersInjector = circleDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
    assert mCircleCommentDaoHelperProvider != null;
    this.mCircleCommentDaoHelperProvider = mCircleCommentDaoHelperProvider;
    assert mCirclePointDaoHelperProvider != null;
    this.mCirclePointDaoHelperProvider = mCirclePointDaoHelperProvider;
  }

  @Override
  public CircleDaoHelper get() {
    // Provider calls follow the constructor's parameter order: session, then the user, comment and
    // point helpers.
    return MembersInjectors.injectMembers(
        circleDaoHelperMembersInjector,
        new CircleDaoHelper(
            daoSessionProvider.get(),
            mUserDaoHelperProvider.get(),
            mCircleCommentDaoHelperProvider.get(),
            mCirclePointDaoHelperProvider.get()));
  }

  /**
   * Gives the same result as calling the constructor with the same five arguments; the returned
   * Factory can be kept and its get() called as often as needed.
   */
  public static Factory<CircleDaoHelper> create(
      MembersInjector<CircleDaoHelper> circleDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<CircleCommentDaoHelper> mCircleCommentDaoHelperProvider,
      Provider<CirclePointDaoHelper> mCirclePointDaoHelperProvider) {
    return new CircleDaoHelper_Factory(
        circleDaoHelperMembersInjector,
        daoSessionProvider,
        mUserDaoHelperProvider,
        mCircleCommentDaoHelperProvider,
        mCirclePointDaoHelperProvider);
  }
}
