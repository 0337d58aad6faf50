/*
 * Dagger factory that builds KlassRequestDaoHelper. On each get() it takes a DaoSession from its
 * provider, calls the injectable constructor, and then runs the members injector on the new
 * object.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassRequestDaoHelper_Factory implements Factory<KlassRequestDaoHelper> {
  private final MembersInjector<KlassRequestDaoHelper> klassRequestDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;

  public KlassRequestDaoHelper_Factory(
      MembersInjector<KlassRequestDaoHelper> klassRequestDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null is kept and
    // fails later in get().
    assert klassRequestDaoHelperMembersInjector != null;
    this.klassRequestDaoHelperMembersInjector = klassRequestDaoHelperMembersInjector;  
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public KlassRequestDaoHelper get() {  
    // Every call builds a new helper, so any sharing of instances is left to the provider that
    // wraps this factory.
    return MembersInjectors.injectMembers(
        klassRequestDaoHelperMembersInjector, 
        new KlassRequestDaoHelper(daoSessionProvider.get()));
  }

  public static Factory<KlassRequestDaoHelper> create(
      MembersInjector<KlassRequestDaoHelper> klassRequestDaoHelperMembersInjector,
      Provider<DaoSession> $DaoSessionProvider) {
    return new KlassRequestDaoHelper_Factory(
        klassRequestDaoHelperMembersInjector, $DaoSessionProvider);
  }
}
