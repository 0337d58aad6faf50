/*
 * Assigns the five dependency fields of NoticeDescToEventFragment from Dagger providers. create or
 * the constructor stores one provider per field. injectMembers then writes each field directly on
 * the fragment with a provider.get() call; findAndBindViews asks ParentComponent for injection.
 * Four of the fields are not declared in NoticeDescToEventFragment itself, yet the fragment's code
 * uses them. Only klassKidUserDaoHelper has its own static setter.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.repositories.KlassNoticeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeDescToEventFragment_MembersInjector implements MembersInjector<NoticeDescToEventFragment> {
  /**
   * One provider per injected field; the providers are kept and queried again on every injection.
   */
  private final Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider;
  private final Provider<KlassKidRepository> klassKidRepositoryProvider;
  private final Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider;
  private final Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider;
  private final Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider;

  public NoticeDescToEventFragment_MembersInjector(
      Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider,
      Provider<KlassKidRepository> klassKidRepositoryProvider,
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {  
    // Java asserts only run when the JVM enables them, so a null provider can pass here and fail
    // later inside injectMembers.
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

  public static MembersInjector<NoticeDescToEventFragment> create(
      Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider,
      Provider<KlassKidRepository> klassKidRepositoryProvider,
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {  
    return new NoticeDescToEventFragment_MembersInjector(mKlassNoticeRepositoryProvider, klassKidRepositoryProvider, mKlassNoticeDaoHelperProvider, mSystemPushMessageDaoHelperProvider, klassKidUserDaoHelperProvider);
  }

  @Override
  public void injectMembers(NoticeDescToEventFragment instance) {  
    // Rejects a null target with a message rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes a fresh provider.get(); whether the instances are shared depends on how
    // each provider is scoped.
    instance.mKlassNoticeRepository = mKlassNoticeRepositoryProvider.get();
    instance.klassKidRepository = klassKidRepositoryProvider.get();
    instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
    instance.klassKidUserDaoHelper = klassKidUserDaoHelperProvider.get();
  }

  /**
   * Sets only the field declared in NoticeDescToEventFragment; the other four are assigned only by
   * injectMembers.
   */
  public static void injectKlassKidUserDaoHelper(NoticeDescToEventFragment instance, Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {
    instance.klassKidUserDaoHelper = klassKidUserDaoHelperProvider.get();
  }
}
