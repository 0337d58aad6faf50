/*
 * Creates KindergartenStaffDaoHelper objects for Dagger. get() takes a DaoSession and a
 * UserDaoHelper from their providers and calls the @Inject constructor. It then runs the members
 * injector on the new object, so field and method injection follow construction. create() builds
 * the factory from the members injector and the two providers.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KindergartenStaffDaoHelper_Factory implements Factory<KindergartenStaffDaoHelper> {
  private final MembersInjector<KindergartenStaffDaoHelper> kindergartenStaffDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> instanceProvider;

  public KindergartenStaffDaoHelper_Factory(
      MembersInjector<KindergartenStaffDaoHelper> kindergartenStaffDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<UserDaoHelper> instanceProvider) {  
    // Each dependency is checked for null with assert, and Java evaluates assert only when
    // assertions are enabled in the JVM.
    assert kindergartenStaffDaoHelperMembersInjector != null;
    this.kindergartenStaffDaoHelperMembersInjector = kindergartenStaffDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert instanceProvider != null;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public KindergartenStaffDaoHelper get() {  
    // injectMembers runs the injector on the new helper and returns that same helper.
    return MembersInjectors.injectMembers(
        kindergartenStaffDaoHelperMembersInjector,
        new KindergartenStaffDaoHelper(daoSessionProvider.get(), instanceProvider.get()));
  }

  public static Factory<KindergartenStaffDaoHelper> create(
      MembersInjector<KindergartenStaffDaoHelper> kindergartenStaffDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<UserDaoHelper> instanceProvider) {  
    return new KindergartenStaffDaoHelper_Factory(kindergartenStaffDaoHelperMembersInjector, daoSessionProvider, instanceProvider);
  }
}
