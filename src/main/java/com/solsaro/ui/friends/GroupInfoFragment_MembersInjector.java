/*
 * Supplies a GroupInfoFragment with its two DAO helpers through Dagger's MembersInjector contract.
 * The constructor or create stores one Provider per field, and injectMembers pulls a value from
 * each provider and writes it straight into the fragment's fields, so those fields must stay
 * reachable from this package. The static inject methods set a single field the same way but skip
 * the null check.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupInfoFragment_MembersInjector implements MembersInjector<GroupInfoFragment> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  private final Provider<KlassGroupDaoHelper> mKlassGroupDaoHelperProvider;

  public GroupInfoFragment_MembersInjector(
      Provider<FriendDaoHelper> mFriendDaoHelperProvider,
      Provider<KlassGroupDaoHelper> mKlassGroupDaoHelperProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at get().
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mKlassGroupDaoHelperProvider != null;
    this.mKlassGroupDaoHelperProvider = mKlassGroupDaoHelperProvider;
  }

  public static MembersInjector<GroupInfoFragment> create(
      Provider<FriendDaoHelper> mFriendDaoHelperProvider,
      Provider<KlassGroupDaoHelper> mKlassGroupDaoHelperProvider) {
    return new GroupInfoFragment_MembersInjector(
        mFriendDaoHelperProvider, mKlassGroupDaoHelperProvider);
  }

	@Override
  public void injectMembers(GroupInfoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks both providers again, so whether fragments share helper instances depends on
    // how the providers are scoped.
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mKlassGroupDaoHelper = mKlassGroupDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(
      GroupInfoFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMKlassGroupDaoHelper(
      GroupInfoFragment instance, Provider<KlassGroupDaoHelper> mKlassGroupDaoHelperProvider) {
    instance.mKlassGroupDaoHelper = mKlassGroupDaoHelperProvider.get();
  }
}
