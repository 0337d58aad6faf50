/*
 * A Dagger MembersInjector that fills the fragment's three injected DAO helper fields from
 * providers. The constructor keeps the providers, and injectMembers takes one value from each
 * provider per call and writes it straight into a package-private field. The static inject methods
 * set a single field each. This is why those fragment fields cannot be private.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KindergardenInfoFragment_MembersInjector implements MembersInjector<KindergardenInfoFragment> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider;
  private final Provider<KindergartenStaffDaoHelper> mKindergartenStaffDaoHelperProvider;

  /**
   * The asserts run only when JVM assertions are enabled; otherwise a null provider fails later,
   * at get().
   */
  public KindergardenInfoFragment_MembersInjector(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider, Provider<KindergartenStaffDaoHelper> mKindergartenStaffDaoHelperProvider) {  
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mKindergartenDaoHelperProvider != null;
    this.mKindergartenDaoHelperProvider = mKindergartenDaoHelperProvider;
    assert mKindergartenStaffDaoHelperProvider != null;
    this.mKindergartenStaffDaoHelperProvider = mKindergartenStaffDaoHelperProvider;
  }

  /**
   * Each call builds a new injector over the given providers.
   */
  public static MembersInjector<KindergardenInfoFragment> create(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider, Provider<KindergartenStaffDaoHelper> mKindergartenStaffDaoHelperProvider) {  
      return new KindergardenInfoFragment_MembersInjector(mFriendDaoHelperProvider, mKindergartenDaoHelperProvider, mKindergartenStaffDaoHelperProvider);
  }

  @Override
  public void injectMembers(KindergardenInfoFragment instance) {  
    // A null target is rejected with an explicit message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a shared or a fresh helper depends on how the provider is bound.
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mKindergartenDaoHelper = mKindergartenDaoHelperProvider.get();
    instance.mKindergartenStaffDaoHelper = mKindergartenStaffDaoHelperProvider.get();
  }

  /**
   * This sets only one field, for callers that inject members one at a time.
   */
  public static void injectMFriendDaoHelper(KindergardenInfoFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMKindergartenDaoHelper(KindergardenInfoFragment instance, Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider) {  
    instance.mKindergartenDaoHelper = mKindergartenDaoHelperProvider.get();
  }

  public static void injectMKindergartenStaffDaoHelper(KindergardenInfoFragment instance, Provider<KindergartenStaffDaoHelper> mKindergartenStaffDaoHelperProvider) {  
    instance.mKindergartenStaffDaoHelper = mKindergartenStaffDaoHelperProvider.get();
  }
}
