/*
 * Dagger MembersInjector that fills the three @Inject helper fields of
 * KindergardenInfoChatFragment from Providers. injectMembers assigns all three fields. Each static
 * inject method sets one field. Every assignment calls the Provider's get() at that moment, so
 * whether instances are shared depends on the bindings behind the Providers.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KindergardenInfoChatFragment_MembersInjector
    implements MembersInjector<KindergardenInfoChatFragment> {
  /**
   * One Provider per injected field, fixed at construction.
   */
  private final Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider;
  private final Provider<KindergartenStaffDaoHelper> mKindergartenStaffDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public KindergardenInfoChatFragment_MembersInjector(
      Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider,
      Provider<KindergartenStaffDaoHelper> mKindergartenStaffDaoHelperProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    // Checked only when assertions are enabled; otherwise a null Provider fails later, at get().
    assert mKindergartenDaoHelperProvider != null;
    this.mKindergartenDaoHelperProvider = mKindergartenDaoHelperProvider;
    assert mKindergartenStaffDaoHelperProvider != null;
    this.mKindergartenStaffDaoHelperProvider = mKindergartenStaffDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  /**
   * Factory that builds the injector from the same three Providers.
   */
  public static MembersInjector<KindergardenInfoChatFragment> create(
      Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider,
      Provider<KindergartenStaffDaoHelper> mKindergartenStaffDaoHelperProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    return new KindergardenInfoChatFragment_MembersInjector(
        mKindergartenDaoHelperProvider,
        mKindergartenStaffDaoHelperProvider,
        mFriendDaoHelperProvider);
  }

  @Override
  public void injectMembers(KindergardenInfoChatFragment instance) {
    // A null target fails before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, which relies on their package-private visibility.
    instance.mKindergartenDaoHelper = mKindergartenDaoHelperProvider.get();
    instance.mKindergartenStaffDaoHelper = mKindergartenStaffDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  /**
   * Sets only mKindergartenDaoHelper, leaving the other fields as they are.
   */
  public static void injectMKindergartenDaoHelper(
      KindergardenInfoChatFragment instance,
      Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider) {
    instance.mKindergartenDaoHelper = mKindergartenDaoHelperProvider.get();
  }

  /**
   * Sets only mKindergartenStaffDaoHelper.
   */
  public static void injectMKindergartenStaffDaoHelper(
      KindergardenInfoChatFragment instance,
      Provider<KindergartenStaffDaoHelper> mKindergartenStaffDaoHelperProvider) {
    instance.mKindergartenStaffDaoHelper = mKindergartenStaffDaoHelperProvider.get();
  }

  /**
   * Sets only mFriendDaoHelper.
   */
  public static void injectMFriendDaoHelper(
      KindergardenInfoChatFragment instance,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
