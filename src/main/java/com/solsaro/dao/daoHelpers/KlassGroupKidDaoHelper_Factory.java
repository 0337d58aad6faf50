/*
 * Dagger factory for KlassGroupKidDaoHelper. Each get() builds a new helper from the provided
 * DaoSession and runs the members injector on it, and create simply forwards to the constructor.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassGroupKidDaoHelper_Factory
    implements Factory<KlassGroupKidDaoHelper> {
  private final MembersInjector<KlassGroupKidDaoHelper>
      klassGroupKidDaoHelperMembersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  /**
   * The asserts only check for null when assertions are enabled.
   */
  public KlassGroupKidDaoHelper_Factory(
      MembersInjector<KlassGroupKidDaoHelper> klassGroupKidDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {
    assert klassGroupKidDaoHelperMembersInjector != null;
    this.klassGroupKidDaoHelperMembersInjector = klassGroupKidDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  /**
   * Nothing is cached here: every call asks the provider for a session and returns a new helper.
   */
  @Override
  public KlassGroupKidDaoHelper get() {
    return MembersInjectors.injectMembers(
        klassGroupKidDaoHelperMembersInjector,
        new KlassGroupKidDaoHelper(daoSessionProvider.get()));
  }

  public static Factory<KlassGroupKidDaoHelper> create(
      MembersInjector<KlassGroupKidDaoHelper> klassGroupKidDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {
    return new KlassGroupKidDaoHelper_Factory(
        klassGroupKidDaoHelperMembersInjector, daoSessionProvider);
  }
}
