/*
 * Dagger factory that builds a KlassKidUserDaoHelper from providers for its DaoSession and
 * UserDaoHelper, then runs the members injector on it before returning it.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassKidUserDaoHelper_Factory implements Factory<KlassKidUserDaoHelper> {
  private final MembersInjector<KlassKidUserDaoHelper> klassKidUserDaoHelperMembersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<UserDaoHelper> userDaoHelperProvider;

  public KlassKidUserDaoHelper_Factory(
      MembersInjector<KlassKidUserDaoHelper> klassKidUserDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> userDaoHelperProvider) {
    // Checked only when assertions are enabled at run time.
    assert klassKidUserDaoHelperMembersInjector != null;
    this.klassKidUserDaoHelperMembersInjector = klassKidUserDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert userDaoHelperProvider != null;
    this.userDaoHelperProvider = userDaoHelperProvider;
  }

  @Override
  public KlassKidUserDaoHelper get() {
    // Builds a new helper on every call, using the values the providers give at that moment.
    return MembersInjectors.injectMembers(
        klassKidUserDaoHelperMembersInjector,
        new KlassKidUserDaoHelper(daoSessionProvider.get(), userDaoHelperProvider.get()));
  }

  /**
   * Static entry point that wraps the three dependencies in a new factory.
   */
  public static Factory<KlassKidUserDaoHelper> create(
      MembersInjector<KlassKidUserDaoHelper> klassKidUserDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> userDaoHelperProvider) {
    return new KlassKidUserDaoHelper_Factory(
        klassKidUserDaoHelperMembersInjector, daoSessionProvider, userDaoHelperProvider);
  }
}
