/*
 * Dagger factory that builds a KlassKidDaoHelper from providers for its DaoSession and
 * KlassKidUserDaoHelper, then passes the new object through the members injector before handing it
 * out.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassKidDaoHelper_Factory implements Factory<KlassKidDaoHelper> {
  private final MembersInjector<KlassKidDaoHelper> klassKidDaoHelperMembersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider;

  public KlassKidDaoHelper_Factory(
      MembersInjector<KlassKidDaoHelper> klassKidDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {
    // The null checks only run when the JVM has assertions enabled; otherwise a null provider
    // fails later, in get().
    assert klassKidDaoHelperMembersInjector != null;
    this.klassKidDaoHelperMembersInjector = klassKidDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert klassKidUserDaoHelperProvider != null;
    this.klassKidUserDaoHelperProvider = klassKidUserDaoHelperProvider;
  }

  @Override
  public KlassKidDaoHelper get() {
    // Each call builds a new helper from whatever the two providers return at that moment. Any
    // sharing of instances depends on how those providers are scoped.
    return MembersInjectors.injectMembers(
        klassKidDaoHelperMembersInjector,
        new KlassKidDaoHelper(
            daoSessionProvider.get(), klassKidUserDaoHelperProvider.get()));
  }

  /**
   * Static entry point that wraps the three dependencies in a new factory.
   */
  public static Factory<KlassKidDaoHelper> create(
      MembersInjector<KlassKidDaoHelper> klassKidDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {
    return new KlassKidDaoHelper_Factory(
        klassKidDaoHelperMembersInjector, daoSessionProvider, klassKidUserDaoHelperProvider);
  }
}
