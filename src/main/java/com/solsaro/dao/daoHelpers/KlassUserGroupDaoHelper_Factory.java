/*
 * Dagger factory that builds KlassUserGroupDaoHelper. On each get() it pulls a DaoSession and a
 * KlassGroupDaoHelper from their providers, passes them to the constructor in that order, and then
 * runs the members injector on the result.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassUserGroupDaoHelper_Factory implements Factory<KlassUserGroupDaoHelper> {
  private final MembersInjector<KlassUserGroupDaoHelper> klassUserGroupDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider;

  public KlassUserGroupDaoHelper_Factory(
      MembersInjector<KlassUserGroupDaoHelper> klassUserGroupDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider) {  
    // Asserts guard the three dependencies only when assertions are enabled.
    assert klassUserGroupDaoHelperMembersInjector != null;
    this.klassUserGroupDaoHelperMembersInjector = klassUserGroupDaoHelperMembersInjector;  
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;  
    assert klassGroupDaoHelperProvider != null;
    this.klassGroupDaoHelperProvider = klassGroupDaoHelperProvider;
  }

  @Override
  public KlassUserGroupDaoHelper get() {  
    // Both providers are queried on every call, and a new helper is built each time.
    return MembersInjectors.injectMembers(
        klassUserGroupDaoHelperMembersInjector, 
        new KlassUserGroupDaoHelper(
            daoSessionProvider.get(), klassGroupDaoHelperProvider.get()));
  }

  /**
   * Static entry point that wires the members injector and both providers into a new factory.
   */
  public static Factory<KlassUserGroupDaoHelper> create(
      MembersInjector<KlassUserGroupDaoHelper> klassUserGroupDaoHelperMembersInjector,
      Provider<DaoSession> $DaoSessionProvider,
      Provider<KlassGroupDaoHelper> $KlassGroupDaoHelperProvider) {
    return new KlassUserGroupDaoHelper_Factory(
        klassUserGroupDaoHelperMembersInjector, $DaoSessionProvider, $KlassGroupDaoHelperProvider);
  }
}
