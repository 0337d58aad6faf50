/*
 * Dagger factory for KlassGroupStaffDaoHelper. get() creates a new helper from the provider's
 * DaoSession and passes it through the members injector, and create forwards to the constructor.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassGroupStaffDaoHelper_Factory
    implements Factory<KlassGroupStaffDaoHelper> {
  private final MembersInjector<KlassGroupStaffDaoHelper>
      klassGroupStaffDaoHelperMembersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  /**
   * The null checks are asserts, so they run only with assertions enabled.
   */
  public KlassGroupStaffDaoHelper_Factory(
      MembersInjector<KlassGroupStaffDaoHelper> klassGroupStaffDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {
    assert klassGroupStaffDaoHelperMembersInjector != null;
    this.klassGroupStaffDaoHelperMembersInjector = klassGroupStaffDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  /**
   * Every call returns a new instance; no result is cached here.
   */
  @Override
  public KlassGroupStaffDaoHelper get() {
    return MembersInjectors.injectMembers(
        klassGroupStaffDaoHelperMembersInjector,
        new KlassGroupStaffDaoHelper(daoSessionProvider.get()));
  }

  public static Factory<KlassGroupStaffDaoHelper> create(
      MembersInjector<KlassGroupStaffDaoHelper> klassGroupStaffDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {
    return new KlassGroupStaffDaoHelper_Factory(
        klassGroupStaffDaoHelperMembersInjector, daoSessionProvider);
  }
}
