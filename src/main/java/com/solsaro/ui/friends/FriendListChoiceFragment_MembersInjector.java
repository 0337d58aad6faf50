/*
 * Sets a FriendListChoiceFragment's injected mFriendDaoHelper field from a Provider. create wraps
 * the provider. injectMembers rejects a null fragment and assigns the value, while the static
 * injectMFriendDaoHelper assigns it with no null check.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendListChoiceFragment_MembersInjector implements
        MembersInjector<FriendListChoiceFragment> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public FriendListChoiceFragment_MembersInjector(Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, at
    // the first injection.
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  public static MembersInjector<FriendListChoiceFragment> create(Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
      return new FriendListChoiceFragment_MembersInjector(mFriendDaoHelperProvider);
  }

  @Override
  public void injectMembers(FriendListChoiceFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each injection, so whether fragments share one helper depends on how the
    // provider is scoped.
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(FriendListChoiceFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
