/*
 * Fills the injectable fields of a NoticeDescFragment from five Providers, one per dependency: the
 * notice repository, the kid repository, the notice and push-message DAO helpers and the kid-user
 * DAO helper. An injector is built with the constructor or with the equivalent static create
 * factory. injectMembers then calls get() on every provider each time it injects, so whether a
 * fragment receives a shared or a new object depends on the provider.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.repositories.KlassNoticeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeDescFragment_MembersInjector implements MembersInjector<NoticeDescFragment> {
  /**
   * Each provider is final and set once in the constructor; every injection reads from the same
   * providers.
   */
  private final Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider;
  private final Provider<KlassKidRepository> klassKidRepositoryProvider;
  private final Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider;
  private final Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider;
  private final Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider;

  public NoticeDescFragment_MembersInjector(
      Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider,
      Provider<KlassKidRepository> klassKidRepositoryProvider,
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {
    // These asserts reject a null provider only when JVM assertions are enabled; otherwise a null
    // provider fails later, at the first get() in injectMembers.
    assert mKlassNoticeRepositoryProvider != null;
    this.mKlassNoticeRepositoryProvider = mKlassNoticeRepositoryProvider;
    assert klassKidRepositoryProvider != null;
    this.klassKidRepositoryProvider = klassKidRepositoryProvider;
    assert mKlassNoticeDaoHelperProvider != null;
    this.mKlassNoticeDaoHelperProvider = mKlassNoticeDaoHelperProvider;
    assert mSystemPushMessageDaoHelperProvider != null;
    this.mSystemPushMessageDaoHelperProvider = mSystemPushMessageDaoHelperProvider;
    assert klassKidUserDaoHelperProvider != null;
    this.klassKidUserDaoHelperProvider = klassKidUserDaoHelperProvider;
  }

  /**
   * Static factory that returns the same injector the constructor builds, with the providers in
   * the same order.
   */
  public static MembersInjector<NoticeDescFragment> create(
      Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider,
      Provider<KlassKidRepository> klassKidRepositoryProvider,
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {
    return new NoticeDescFragment_MembersInjector(mKlassNoticeRepositoryProvider, klassKidRepositoryProvider, mKlassNoticeDaoHelperProvider, mSystemPushMessageDaoHelperProvider, klassKidUserDaoHelperProvider);
  }

  @Override
  public void injectMembers(NoticeDescFragment instance) {
    // A null fragment is rejected with an explicit NullPointerException before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All five fields are assigned on every call, so injecting the same fragment twice replaces
    // each dependency with whatever the providers return the second time.
    instance.mKlassNoticeRepository = mKlassNoticeRepositoryProvider.get();
    instance.klassKidRepository = klassKidRepositoryProvider.get();
    instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
    instance.klassKidUserDaoHelper = klassKidUserDaoHelperProvider.get();
  }

  /**
   * Sets only klassKidUserDaoHelper, calling just that provider and leaving the other four fields
   * untouched.
   */
  public static void injectKlassKidUserDaoHelper(NoticeDescFragment instance, Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {
    instance.klassKidUserDaoHelper = klassKidUserDaoHelperProvider.get();
  }
}
