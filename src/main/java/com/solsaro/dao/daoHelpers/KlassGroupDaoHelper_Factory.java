/*
 * Builds KlassGroupDaoHelper instances for Dagger. Each get() call pulls a DaoSession and four
 * helper dependencies from their providers, constructs a fresh helper, then hands it to the
 * members injector before returning it. The static create method wires the six collaborators into
 * a new factory. The factory keeps no instance cache, so any scoping has to come from whatever
 * wraps it.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassGroupDaoHelper_Factory implements Factory<KlassGroupDaoHelper> {
  private final MembersInjector<KlassGroupDaoHelper> klassGroupDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> userDaoHelperProvider;
  private final Provider<KlassKidDaoHelper> klassKidDaoHelperProvider;
  private final Provider<KlassGroupKidDaoHelper> klassGroupKidDaoHelperProvider;
  private final Provider<KlassGroupStaffDaoHelper> klassGroupStaffDaoHelperProvider;

  /**
   * Each assert only fires when the JVM runs with assertions enabled. Otherwise a null
   * collaborator is stored and only fails later, inside get().
   */
  public KlassGroupDaoHelper_Factory(MembersInjector<KlassGroupDaoHelper> klassGroupDaoHelperMembersInjector, Provider<DaoSession> daoSessionProvider, Provider<UserDaoHelper> userDaoHelperProvider, Provider<KlassKidDaoHelper> klassKidDaoHelperProvider, Provider<KlassGroupKidDaoHelper> klassGroupKidDaoHelperProvider, Provider<KlassGroupStaffDaoHelper> klassGroupStaffDaoHelperProvider) {
    assert klassGroupDaoHelperMembersInjector != null;
    this.klassGroupDaoHelperMembersInjector = klassGroupDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert userDaoHelperProvider != null;
    this.userDaoHelperProvider = userDaoHelperProvider;
    assert klassKidDaoHelperProvider != null;
    this.klassKidDaoHelperProvider = klassKidDaoHelperProvider;
    assert klassGroupKidDaoHelperProvider != null;
    this.klassGroupKidDaoHelperProvider = klassGroupKidDaoHelperProvider;
    assert klassGroupStaffDaoHelperProvider != null;
    this.klassGroupStaffDaoHelperProvider = klassGroupStaffDaoHelperProvider;
  }

  /**
   * The providers are called in constructor-argument order, so one get() may cause the session and
   * all four helpers to be created before this helper exists.
   */
  @Override
  public KlassGroupDaoHelper get() {    return MembersInjectors.injectMembers(
        klassGroupDaoHelperMembersInjector, new KlassGroupDaoHelper(
          daoSessionProvider.get(), 
          userDaoHelperProvider.get(), 
          klassKidDaoHelperProvider.get(), 
          klassGroupKidDaoHelperProvider.get(), 
          klassGroupStaffDaoHelperProvider.get()));
  }

  /**
   * Equivalent to calling the constructor directly, so the same assert-only null checks apply.
   */
  public static Factory<KlassGroupDaoHelper> create(MembersInjector<KlassGroupDaoHelper> klassGroupDaoHelperMembersInjector, Provider<DaoSession> daoSessionProvider, Provider<UserDaoHelper> userDaoHelperProvider, Provider<KlassKidDaoHelper> klassKidDaoHelperProvider, Provider<KlassGroupKidDaoHelper> klassGroupKidDaoHelperProvider, Provider<KlassGroupStaffDaoHelper> klassGroupStaffDaoHelperProvider) {    return new KlassGroupDaoHelper_Factory(klassGroupDaoHelperMembersInjector, daoSessionProvider, userDaoHelperProvider, klassKidDaoHelperProvider, klassGroupKidDaoHelperProvider, klassGroupStaffDaoHelperProvider);
  }
}
