/*
 * Builds KlassKidRepository instances for dependency injection, keeping one Provider per
 * constructor argument plus a MembersInjector. Each get() pulls a value from every provider, calls
 * the constructor, runs the new object through the injector and returns the result. The static
 * create method wraps the constructor with the same arguments. Because get() always uses new,
 * every call yields a separate repository unless an outer scope caches it.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupKidDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassKidRepository_Factory implements Factory<KlassKidRepository> {
  /**
   * Applied after construction in get(), so any field or method injection declared on
   * KlassKidRepository or its BaseRequest parent happens on top of the constructor arguments.
   */
  private final MembersInjector<KlassKidRepository> klassKidRepositoryMembersInjector;
  private final Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider;
  private final Provider<KlassKidDaoHelper> klassKidDaoHelperProvider;
  private final Provider<KlassGroupKidDaoHelper> klassGroupKidDaoHelperProvider;
  private final Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider;
  private final Provider<DaoSession> mDaoSessionProvider;
  private final Provider<Application> mApplicationProvider;

  public KlassKidRepository_Factory(
      MembersInjector<KlassKidRepository> klassKidRepositoryMembersInjector,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider,
      Provider<KlassKidDaoHelper> klassKidDaoHelperProvider,
      Provider<KlassGroupKidDaoHelper> klassGroupKidDaoHelperProvider,
      Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider,
      Provider<DaoSession> mDaoSessionProvider,
      Provider<Application> mApplicationProvider) {
    // These assert checks run only when the JVM has assertions enabled; otherwise a null provider
    // is stored and only surfaces when get() calls it.
    assert klassKidRepositoryMembersInjector != null;
    this.klassKidRepositoryMembersInjector = klassKidRepositoryMembersInjector;
    assert klassKidUserDaoHelperProvider != null;
    this.klassKidUserDaoHelperProvider = klassKidUserDaoHelperProvider;
    assert klassKidDaoHelperProvider != null;
    this.klassKidDaoHelperProvider = klassKidDaoHelperProvider;
    assert klassGroupKidDaoHelperProvider != null;
    this.klassGroupKidDaoHelperProvider = klassGroupKidDaoHelperProvider;
    assert klassGroupDaoHelperProvider != null;
    this.klassGroupDaoHelperProvider = klassGroupDaoHelperProvider;
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public KlassKidRepository get() {
    // Provider order must match the KlassKidRepository constructor parameters: user-link helper,
    // kid helper, group-kid helper, group helper, session, application.
    return MembersInjectors.injectMembers(
        klassKidRepositoryMembersInjector,
        new KlassKidRepository(
            klassKidUserDaoHelperProvider.get(),
            klassKidDaoHelperProvider.get(),
            klassGroupKidDaoHelperProvider.get(),
            klassGroupDaoHelperProvider.get(),
            mDaoSessionProvider.get(),
            mApplicationProvider.get()));
  }

  /**
   * Takes the same arguments as the constructor, in the same order, and returns the factory typed
   * as Factory.
   */
  public static Factory<KlassKidRepository> create(
      MembersInjector<KlassKidRepository> klassKidRepositoryMembersInjector,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider,
      Provider<KlassKidDaoHelper> klassKidDaoHelperProvider,
      Provider<KlassGroupKidDaoHelper> klassGroupKidDaoHelperProvider,
      Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider,
      Provider<DaoSession> mDaoSessionProvider,
      Provider<Application> mApplicationProvider) {
    return new KlassKidRepository_Factory(
        klassKidRepositoryMembersInjector,
        klassKidUserDaoHelperProvider,
        klassKidDaoHelperProvider,
        klassGroupKidDaoHelperProvider,
        klassGroupDaoHelperProvider,
        mDaoSessionProvider,
        mApplicationProvider);
  }
}
