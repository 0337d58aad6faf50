/*
 * Creates KindergartenDaoHelper objects for Dagger. get() takes a DaoSession and a
 * KindergartenStaffDaoHelper from their providers and calls the @Inject constructor. It then
 * passes the new object to the members injector, so field and method injection run after
 * construction. create() builds the factory from the members injector and the two providers.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KindergartenDaoHelper_Factory implements Factory<KindergartenDaoHelper> {
  private final MembersInjector<KindergartenDaoHelper> kindergartenDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<KindergartenStaffDaoHelper> staffDaoHelperProvider;

  public KindergartenDaoHelper_Factory(
      MembersInjector<KindergartenDaoHelper> kindergartenDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<KindergartenStaffDaoHelper> staffDaoHelperProvider) {  
    // Each dependency is checked for null with assert, and Java evaluates assert only when
    // assertions are enabled in the JVM.
    assert kindergartenDaoHelperMembersInjector != null;
    this.kindergartenDaoHelperMembersInjector = kindergartenDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert staffDaoHelperProvider != null;
    this.staffDaoHelperProvider = staffDaoHelperProvider;
  }

  @Override
  public KindergartenDaoHelper get() {  
    // injectMembers runs the injector on the new helper and returns that same helper.
    return MembersInjectors.injectMembers(
        kindergartenDaoHelperMembersInjector,
        new KindergartenDaoHelper(daoSessionProvider.get(), staffDaoHelperProvider.get()));
  }

  public static Factory<KindergartenDaoHelper> create(
      MembersInjector<KindergartenDaoHelper> kindergartenDaoHelperMembersInjector, 
      Provider<DaoSession> daoSessionProvider, 
      Provider<KindergartenStaffDaoHelper> staffDaoHelperProvider) {  
    return new KindergartenDaoHelper_Factory(kindergartenDaoHelperMembersInjector, daoSessionProvider, staffDaoHelperProvider);
  }
}
