/*
 * Fills the fragment's two injected DAO helper fields from providers it keeps. create builds an
 * injector from the two providers, injectMembers sets both fields on an instance, and each static
 * method sets a single field from a provider passed in.
 */
package com.solsaro.android.parent2.activity.msg.requests;

import com.solsaro.dao.daoHelpers.KlassRequestDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentRequestList_MembersInjector implements MembersInjector<FragmentRequestList> {
  private final Provider<KlassRequestDaoHelper> mKlassRequestDaoHelperProvider;

  private final Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider;

  public FragmentRequestList_MembersInjector(
      Provider<KlassRequestDaoHelper> mKlassRequestDaoHelperProvider,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    // The asserts run only with assertions enabled; otherwise a null provider fails later, at
    // get().
    assert mKlassRequestDaoHelperProvider != null;
    this.mKlassRequestDaoHelperProvider = mKlassRequestDaoHelperProvider;
    assert mSystemPushMessageDaoHelperProvider != null;
    this.mSystemPushMessageDaoHelperProvider = mSystemPushMessageDaoHelperProvider;
  }

  public static MembersInjector<FragmentRequestList> create(
      Provider<KlassRequestDaoHelper> mKlassRequestDaoHelperProvider,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    return new FragmentRequestList_MembersInjector(
        mKlassRequestDaoHelperProvider, mSystemPushMessageDaoHelperProvider);
  }

  @Override
  public void injectMembers(FragmentRequestList instance) {
    // A null fragment is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again; whether the same helper comes back depends on how they
    // are bound.
    instance.mKlassRequestDaoHelper = mKlassRequestDaoHelperProvider.get();
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
  }

  /**
   * Sets just this field, with a provider given by the caller instead of the stored one.
   */
  public static void injectMKlassRequestDaoHelper(
      FragmentRequestList instance, Provider<KlassRequestDaoHelper> mKlassRequestDaoHelperProvider) {
    instance.mKlassRequestDaoHelper = mKlassRequestDaoHelperProvider.get();
  }

  public static void injectMSystemPushMessageDaoHelper(
      FragmentRequestList instance,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
  }
}
