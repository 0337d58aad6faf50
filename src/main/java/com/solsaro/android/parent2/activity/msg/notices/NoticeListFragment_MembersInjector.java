/*
 * Dagger member injector that fills NoticeListFragment's two @Inject DAO helper fields from the
 * providers supplied at construction. create builds one from those providers. injectMembers calls
 * get on each provider and assigns both fields every time it runs, while the static methods each
 * set a single field.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeListFragment_MembersInjector
    implements MembersInjector<NoticeListFragment> {
  private final Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider;

  private final Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider;

  public NoticeListFragment_MembersInjector(
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    // These checks run only when JVM assertions are enabled.
    assert mKlassNoticeDaoHelperProvider != null;
    this.mKlassNoticeDaoHelperProvider = mKlassNoticeDaoHelperProvider;
    assert mSystemPushMessageDaoHelperProvider != null;
    this.mSystemPushMessageDaoHelperProvider = mSystemPushMessageDaoHelperProvider;
  }

  public static MembersInjector<NoticeListFragment> create(
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    return new NoticeListFragment_MembersInjector(
        mKlassNoticeDaoHelperProvider, mSystemPushMessageDaoHelperProvider);
  }

  @Override
  public void injectMembers(NoticeListFragment instance) {
    // A null fragment fails with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
  }

  /**
   * Sets only this field from the given provider, leaving the other field untouched.
   */
  public static void injectMKlassNoticeDaoHelper(
      NoticeListFragment instance, Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider) {
    instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
  }

  public static void injectMSystemPushMessageDaoHelper(
      NoticeListFragment instance,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
  }
}
