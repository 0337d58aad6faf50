/*
 * Dagger factory for CirclePointDaoHelper. It holds a members injector and providers for the
 * DaoSession and the UserDaoHelper. Each get call constructs a fresh helper from the values the
 * providers return at that moment, then applies member injection before handing it back.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CirclePointDaoHelper_Factory implements Factory<CirclePointDaoHelper> {  
  private final MembersInjector<CirclePointDaoHelper> circlePointDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;
  
  public CirclePointDaoHelper_Factory(
      MembersInjector<CirclePointDaoHelper> circlePointDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<UserDaoHelper> mUserDaoHelperProvider) {    
    // These checks are active only with Java assertions enabled. Without them, a null provider
    // fails later, inside get.
    assert circlePointDaoHelperMembersInjector != null;
    this.circlePointDaoHelperMembersInjector = circlePointDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  /**
   * Asks both providers again on every call, so instances are shared only if the providers share
   * them.
   */
  @Override
  public CirclePointDaoHelper get() {    return MembersInjectors.injectMembers(
        circlePointDaoHelperMembersInjector, 
        new CirclePointDaoHelper(daoSessionProvider.get(), mUserDaoHelperProvider.get()));  }

  /**
   * Static shortcut with the same effect as the constructor.
   */
  public static Factory<CirclePointDaoHelper> create(
      MembersInjector<CirclePointDaoHelper> circlePointDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<UserDaoHelper> mUserDaoHelperProvider) {
    return new CirclePointDaoHelper_Factory(
        circlePointDaoHelperMembersInjector, daoSessionProvider, mUserDaoHelperProvider);
  }
}
