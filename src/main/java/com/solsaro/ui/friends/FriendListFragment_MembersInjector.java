/*
 * Fills the four DAO-helper fields of a FriendListFragment from Dagger providers. The instance
 * injector keeps one provider per field and, on each injectMembers call, asks every provider for a
 * value and writes it straight into the fragment. The static inject methods do the same for a
 * single field, using a provider passed in by the caller. Because get() runs on every injection,
 * whether two fragments share a helper depends on how each provider is scoped.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;
import com.solsaro.dao.daoHelpers.KlassUserGroupDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendListFragment_MembersInjector implements MembersInjector<FriendListFragment> {
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<KlassUserGroupDaoHelper> mKlassUserGroupDaoHelperProvider;
  private final Provider<KindergartenStaffDaoHelper> kindergartenStaffDaoHelperProvider;
  /**
   * Assertions only run when the JVM enables them. With them off, a null provider is stored here
   * and only fails later, when injectMembers calls get() on it.
   */
  public FriendListFragment_MembersInjector(Provider<UserDaoHelper> mUserDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<KlassUserGroupDaoHelper> mKlassUserGroupDaoHelperProvider, Provider<KindergartenStaffDaoHelper> kindergartenStaffDaoHelperProvider) {  
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mKlassUserGroupDaoHelperProvider != null;
    this.mKlassUserGroupDaoHelperProvider = mKlassUserGroupDaoHelperProvider;
    assert kindergartenStaffDaoHelperProvider != null;
    this.kindergartenStaffDaoHelperProvider = kindergartenStaffDaoHelperProvider;
  }

  /**
   * Factory entry point that does nothing beyond calling the constructor with the same four
   * providers.
   */
  public static MembersInjector<FriendListFragment> create(Provider<UserDaoHelper> mUserDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<KlassUserGroupDaoHelper> mKlassUserGroupDaoHelperProvider, Provider<KindergartenStaffDaoHelper> kindergartenStaffDaoHelperProvider) {  return new FriendListFragment_MembersInjector(mUserDaoHelperProvider, mFriendDaoHelperProvider, mKlassUserGroupDaoHelperProvider, kindergartenStaffDaoHelperProvider);
  }

  @Override
  public void injectMembers(FriendListFragment instance) {
    // A null fragment is rejected with an explicit message before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writing the fields directly requires them to be visible from this package rather than
    // private.
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mKlassUserGroupDaoHelper = mKlassUserGroupDaoHelperProvider.get();
    instance.kindergartenStaffDaoHelper = kindergartenStaffDaoHelperProvider.get();
  }

  /**
   * Single-field variant with no null check, so a null fragment fails with a plain
   * NullPointerException on assignment.
   */
  public static void injectMUserDaoHelper(FriendListFragment instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(FriendListFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMKlassUserGroupDaoHelper(FriendListFragment instance, Provider<KlassUserGroupDaoHelper> mKlassUserGroupDaoHelperProvider) {
    instance.mKlassUserGroupDaoHelper = mKlassUserGroupDaoHelperProvider.get();
  }

  public static void injectKindergartenStaffDaoHelper(FriendListFragment instance, Provider<KindergartenStaffDaoHelper> kindergartenStaffDaoHelperProvider) {
    instance.kindergartenStaffDaoHelper = kindergartenStaffDaoHelperProvider.get();
  }
}
