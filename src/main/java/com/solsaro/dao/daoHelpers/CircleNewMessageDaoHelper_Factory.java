/*
 * Builds CircleNewMessageDaoHelper instances for Dagger. It keeps providers for the DaoSession and
 * the UserDaoHelper, plus a members injector. Each get call creates a new helper from the
 * providers' current values and then runs member injection on it. Any sharing or scoping therefore
 * depends on the providers passed in.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CircleNewMessageDaoHelper_Factory implements Factory<CircleNewMessageDaoHelper> {  
  private final MembersInjector<CircleNewMessageDaoHelper> circleNewMessageDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> userDaoHelperProvider;
  
  public CircleNewMessageDaoHelper_Factory(
      MembersInjector<CircleNewMessageDaoHelper> circleNewMessageDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<UserDaoHelper> userDaoHelperProvider) {    
    // These null checks run only when Java assertions are enabled. Otherwise a null dependency
    // shows up later, when get is called.
    assert circleNewMessageDaoHelperMembersInjector != null;
    this.circleNewMessageDaoHelperMembersInjector = circleNewMessageDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert userDaoHelperProvider != null;
    this.userDaoHelperProvider = userDaoHelperProvider;
  }

  /**
   * Takes a value from each provider on every call, so two calls may return helpers built on
   * different instances.
   */
  @Override
  public CircleNewMessageDaoHelper get() {    return MembersInjectors.injectMembers(
        circleNewMessageDaoHelperMembersInjector, 
        new CircleNewMessageDaoHelper(daoSessionProvider.get(), userDaoHelperProvider.get()));  }

  /**
   * Static entry point that does the same as calling the constructor.
   */
  public static Factory<CircleNewMessageDaoHelper> create(
      MembersInjector<CircleNewMessageDaoHelper> circleNewMessageDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<UserDaoHelper> userDaoHelperProvider) {
    return new CircleNewMessageDaoHelper_Factory(
        circleNewMessageDaoHelperMembersInjector, daoSessionProvider, userDaoHelperProvider);
  }
}
