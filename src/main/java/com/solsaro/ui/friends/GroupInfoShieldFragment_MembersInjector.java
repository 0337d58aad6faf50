/*
 * Supplies a GroupInfoShieldFragment with its FriendDaoHelper under Dagger's MembersInjector
 * contract. The provider given to create or the constructor is asked for a value on each
 * injectMembers call, and the result is written into the fragment's field. A null fragment raises
 * NullPointerException, while injectMFriendDaoHelper sets the field without that check.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupInfoShieldFragment_MembersInjector implements MembersInjector<GroupInfoShieldFragment> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public GroupInfoShieldFragment_MembersInjector(Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    // Checked only when Java assertions are enabled.
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  public static MembersInjector<GroupInfoShieldFragment> create(Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    return new GroupInfoShieldFragment_MembersInjector(mFriendDaoHelperProvider);
  }

	@Override
  public void injectMembers(GroupInfoShieldFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(GroupInfoShieldFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
