/*
 * A Dagger MembersInjector fills the fragment's two @Inject helper fields. On each injectMembers
 * call it takes one instance from each provider, and the static inject methods set a single field
 * from a given provider.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendInvitationDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendListInvitationFragment_MembersInjector implements MembersInjector<FriendListInvitationFragment> {
  private final Provider<FriendInvitationDaoHelper> mFriendInvitationDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public FriendListInvitationFragment_MembersInjector(
      Provider<FriendInvitationDaoHelper> mFriendInvitationDaoHelperProvider, 
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    // These asserts check for null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider only fails later, when injectMembers calls get.
    assert mFriendInvitationDaoHelperProvider != null;
    this.mFriendInvitationDaoHelperProvider = mFriendInvitationDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  public static MembersInjector<FriendListInvitationFragment> create(
      Provider<FriendInvitationDaoHelper> mFriendInvitationDaoHelperProvider, 
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    return new FriendListInvitationFragment_MembersInjector(mFriendInvitationDaoHelperProvider, mFriendDaoHelperProvider);
  }

  @Override
  public void injectMembers(FriendListInvitationFragment instance) {
    // A null fragment fails at once with an explicit message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFriendInvitationDaoHelper = mFriendInvitationDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMFriendInvitationDaoHelper(FriendListInvitationFragment instance, Provider<FriendInvitationDaoHelper> mFriendInvitationDaoHelperProvider) {
    instance.mFriendInvitationDaoHelper = mFriendInvitationDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(FriendListInvitationFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
