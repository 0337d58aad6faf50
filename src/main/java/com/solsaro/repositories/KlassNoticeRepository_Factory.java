/*
 * Supplies KlassNoticeRepository instances for dependency injection. Each get() takes the dao
 * helper and Application from their providers, constructs a new repository and runs it through the
 * members injector before returning it. create wraps the constructor with the same three
 * arguments.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KlassNoticeRepository_Factory implements Factory<KlassNoticeRepository> {
  private final MembersInjector<KlassNoticeRepository> klassNoticeRepositoryMembersInjector;
  private final Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider;
  private final Provider<Application> mApplicationProvider;

  public KlassNoticeRepository_Factory(
      MembersInjector<KlassNoticeRepository> klassNoticeRepositoryMembersInjector,
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider,
      Provider<Application> mApplicationProvider) {
    // These null checks happen only when assertions are enabled at runtime.
    assert klassNoticeRepositoryMembersInjector != null;
    this.klassNoticeRepositoryMembersInjector = klassNoticeRepositoryMembersInjector;
    assert mKlassNoticeDaoHelperProvider != null;
    this.mKlassNoticeDaoHelperProvider = mKlassNoticeDaoHelperProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public KlassNoticeRepository get() {
    // Builds a new repository on every call; the Application provider must supply a
    // BaseApplication, since the repository constructor casts it.
    return MembersInjectors.injectMembers(
        klassNoticeRepositoryMembersInjector,
        new KlassNoticeRepository(mKlassNoticeDaoHelperProvider.get(), mApplicationProvider.get()));
  }

  public static Factory<KlassNoticeRepository> create(
      MembersInjector<KlassNoticeRepository> klassNoticeRepositoryMembersInjector,
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider,
      Provider<Application> mApplicationProvider) {
    return new KlassNoticeRepository_Factory(
        klassNoticeRepositoryMembersInjector, mKlassNoticeDaoHelperProvider, mApplicationProvider);
  }
}
