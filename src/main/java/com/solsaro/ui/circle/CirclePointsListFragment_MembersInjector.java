/*
 * Sets CirclePointsListFragment's two DAO helper fields from Dagger Providers. injectMembers
 * rejects a null instance with a NullPointerException and then fills both fields. The two static
 * methods each set a single field from a provider passed per call. Every assignment fetches a
 * fresh value through provider.get(), so sharing depends on each provider's scope.
 */
package com.solsaro.ui.circle;

import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CirclePointsListFragment_MembersInjector
    implements MembersInjector<CirclePointsListFragment> {
  private final Provider<CircleDaoHelper> mCircleDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public CirclePointsListFragment_MembersInjector(
      Provider<CircleDaoHelper> mCircleDaoHelperProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    // With assertions enabled, a null provider fails here rather than when injection runs.
    assert mCircleDaoHelperProvider != null;
    this.mCircleDaoHelperProvider = mCircleDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  public static MembersInjector<CirclePointsListFragment> create(
      Provider<CircleDaoHelper> mCircleDaoHelperProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    return new CirclePointsListFragment_MembersInjector(
        mCircleDaoHelperProvider, mFriendDaoHelperProvider);
  }

  @Override
  public void injectMembers(CirclePointsListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are package-private, so this class in the same package can assign them directly.
    instance.mCircleDaoHelper = mCircleDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMCircleDaoHelper(CirclePointsListFragment instance,
      Provider<CircleDaoHelper> mCircleDaoHelperProvider) {
    instance.mCircleDaoHelper = mCircleDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(CirclePointsListFragment instance,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
