/*
 * Fills the two DAO helper fields of a NoticeDescToCourseAndDietaryFragment from their Providers:
 * the notice DAO helper and the push-message DAO helper. injectMembers sets both fields on each
 * call, while the two static methods each set one field. An injector is built with the constructor
 * or with the equivalent static create factory.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeDescToCourseAndDietaryFragment_MembersInjector implements MembersInjector<NoticeDescToCourseAndDietaryFragment> {
  private final Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider;
  private final Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider;

  /**
   * The asserts reject a null provider only when JVM assertions are enabled.
   */
  public NoticeDescToCourseAndDietaryFragment_MembersInjector(Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider, Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    assert mKlassNoticeDaoHelperProvider != null;
    this.mKlassNoticeDaoHelperProvider = mKlassNoticeDaoHelperProvider;
    assert mSystemPushMessageDaoHelperProvider != null;
    this.mSystemPushMessageDaoHelperProvider = mSystemPushMessageDaoHelperProvider;
  }

  public static MembersInjector<NoticeDescToCourseAndDietaryFragment> create(Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider, Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    return new NoticeDescToCourseAndDietaryFragment_MembersInjector(mKlassNoticeDaoHelperProvider, mSystemPushMessageDaoHelperProvider);
  }

  @Override
  public void injectMembers(NoticeDescToCourseAndDietaryFragment instance) {
    // A null fragment is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether each fragment shares a helper depends on the
    // provider.
    instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
  }

  /**
   * These two helpers each set one field, leaving the other field unchanged.
   */
  public static void injectMKlassNoticeDaoHelper(NoticeDescToCourseAndDietaryFragment instance, Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider) {
    instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
  }

  public static void injectMSystemPushMessageDaoHelper(NoticeDescToCourseAndDietaryFragment instance, Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
  }
}
