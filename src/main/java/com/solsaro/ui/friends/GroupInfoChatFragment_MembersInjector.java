/*
 * Dagger members injector for GroupInfoChatFragment that sets klassGroupDaoHelper and
 * mFriendDaoHelper from two Providers. create builds the injector; injectMembers fills both fields
 * on one fragment. The two static inject methods each set a single field directly from the given
 * provider.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupInfoChatFragment_MembersInjector implements MembersInjector<GroupInfoChatFragment> {
  private final Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public GroupInfoChatFragment_MembersInjector(Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
    // Java assert checks only run when assertions are enabled; otherwise a null provider is stored
    // and fails later, at injection time.
    assert klassGroupDaoHelperProvider != null;
    this.klassGroupDaoHelperProvider = klassGroupDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  public static MembersInjector<GroupInfoChatFragment> create(Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
      return new GroupInfoChatFragment_MembersInjector(klassGroupDaoHelperProvider, mFriendDaoHelperProvider);
  }

  @Override
  public void injectMembers(GroupInfoChatFragment instance) {    
    // A null fragment fails here before either provider is asked for a value.
    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");    }
    // Each provider's get is called once per injection, first the group helper, then the friend
    // helper.
    instance.klassGroupDaoHelper = klassGroupDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  /**
   * Sets only this field and skips the null check done by injectMembers.
   */
  public static void injectKlassGroupDaoHelper(GroupInfoChatFragment instance, Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider) {    instance.klassGroupDaoHelper = klassGroupDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(GroupInfoChatFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
