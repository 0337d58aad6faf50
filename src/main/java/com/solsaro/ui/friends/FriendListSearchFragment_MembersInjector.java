/*
 * Dagger members injector that sets the fragment's mUserDaoHelper field from a Provider. A
 * component gets one through create and calls injectMembers on each fragment. The static
 * injectMUserDaoHelper sets the same field on a single instance without an injector object.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendListSearchFragment_MembersInjector implements MembersInjector<FriendListSearchFragment> {
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  public FriendListSearchFragment_MembersInjector(Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  public static MembersInjector<FriendListSearchFragment> create(Provider<UserDaoHelper> mUserDaoHelperProvider) {  
      return new FriendListSearchFragment_MembersInjector(mUserDaoHelperProvider);
  }

  @Override
  public void injectMembers(FriendListSearchFragment instance) {    
    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");    }
    // Calls get on every injection, so whether fragments share one helper depends on the
    // provider's scope.
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }

  public static void injectMUserDaoHelper(FriendListSearchFragment instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }
}
