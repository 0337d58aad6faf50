/*
 * Fills the two @Inject DAO helper fields of FriendInfoChatFragment from Dagger providers. The
 * constructor or create stores the providers, and injectMembers takes one value from each and
 * writes it directly into the package-visible fields.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class FriendInfoChatFragment_MembersInjector implements MembersInjector<FriendInfoChatFragment> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  public FriendInfoChatFragment_MembersInjector(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    // These asserts reject null providers only when assertions are enabled; otherwise a null
    // provider surfaces as an exception at the first get call.
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  public static MembersInjector<FriendInfoChatFragment> create(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<UserDaoHelper> mUserDaoHelperProvider) {  
      return new FriendInfoChatFragment_MembersInjector(mFriendDaoHelperProvider, mUserDaoHelperProvider);
  }

  @Override
  public void injectMembers(FriendInfoChatFragment instance) {
    // A null target throws at once instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }

  /**
   * Sets one field from the given provider; unlike injectMembers, no null check is made on the
   * instance here.
   */
  public static void injectMFriendDaoHelper(FriendInfoChatFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMUserDaoHelper(FriendInfoChatFragment instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }
}
