/*
 * Fills the three injected fields of FragmentCreateRequest from Dagger providers. injectMembers
 * takes one value from each provider at call time and assigns it directly to the fields, so those
 * fields must stay non-private and in this package. The fragment's onViewCreated asks its
 * component to inject it before the fields are used. Each static inject method sets one field on
 * its own.
 */
package com.solsaro.android.parent2.activity.msg.requests;

import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.repositories.KlassKidRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentCreateRequest_MembersInjector implements MembersInjector<FragmentCreateRequest> {
  private final Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider;
  private final Provider<KlassKidRepository> klassKidRepositoryProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  public FragmentCreateRequest_MembersInjector(
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider,
      Provider<KlassKidRepository> klassKidRepositoryProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException in injectMembers.
    assert klassKidUserDaoHelperProvider != null;
    this.klassKidUserDaoHelperProvider = klassKidUserDaoHelperProvider;
    assert klassKidRepositoryProvider != null;
    this.klassKidRepositoryProvider = klassKidRepositoryProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  public static MembersInjector<FragmentCreateRequest> create(
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider,
      Provider<KlassKidRepository> klassKidRepositoryProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    return new FragmentCreateRequest_MembersInjector(klassKidUserDaoHelperProvider, klassKidRepositoryProvider, mUserDaoHelperProvider);
  }

  @Override
  public void injectMembers(FragmentCreateRequest instance) {  
    // A null instance fails at once with a clear message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called again on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.klassKidUserDaoHelper = klassKidUserDaoHelperProvider.get();
    instance.klassKidRepository = klassKidRepositoryProvider.get();
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();  
  }

  public static void injectKlassKidUserDaoHelper(
      FragmentCreateRequest instance,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {
    instance.klassKidUserDaoHelper = klassKidUserDaoHelperProvider.get();
  }

  public static void injectKlassKidRepository(
      FragmentCreateRequest instance,
      Provider<KlassKidRepository> klassKidRepositoryProvider) {
    instance.klassKidRepository = klassKidRepositoryProvider.get();
  }

  public static void injectMUserDaoHelper(
      FragmentCreateRequest instance,
      Provider<UserDaoHelper> mUserDaoHelperProvider) {
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }
}
