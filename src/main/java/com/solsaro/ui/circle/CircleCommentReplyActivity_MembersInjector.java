/*
 * Fills CircleCommentReplyActivity's two @Inject DAO helper fields from Dagger Providers.
 * injectMembers takes one value from each provider per call and rejects a null activity with a
 * NullPointerException. The static inject methods set a single field from a provider passed in.
 */
package com.solsaro.ui.circle;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CircleCommentReplyActivity_MembersInjector implements MembersInjector<CircleCommentReplyActivity> {
  private final Provider<FriendDaoHelper> friendDaoHelperProvider;
  private final Provider<UserDaoHelper> userDaoHelperProvider;

  public CircleCommentReplyActivity_MembersInjector(
      Provider<FriendDaoHelper> friendDaoHelperProvider,
      Provider<UserDaoHelper> userDaoHelperProvider) {  
    // These asserts check the providers only when Java assertions are enabled; otherwise a null
    // provider fails later, on get.
    assert friendDaoHelperProvider != null;
    this.friendDaoHelperProvider = friendDaoHelperProvider;  
    assert userDaoHelperProvider != null;
    this.userDaoHelperProvider = userDaoHelperProvider;
  }

  public static MembersInjector<CircleCommentReplyActivity> create(
      Provider<FriendDaoHelper> friendDaoHelperProvider,
      Provider<UserDaoHelper> userDaoHelperProvider) {  
    return new CircleCommentReplyActivity_MembersInjector(
        friendDaoHelperProvider, userDaoHelperProvider);
  }

  @Override
  public void injectMembers(CircleCommentReplyActivity instance) {  
    // A null activity is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.friendDaoHelper = friendDaoHelperProvider.get();
    instance.userDaoHelper = userDaoHelperProvider.get();
  }

  public static void injectFriendDaoHelper(CircleCommentReplyActivity instance, Provider<FriendDaoHelper> friendDaoHelperProvider) {
    instance.friendDaoHelper = friendDaoHelperProvider.get();
  }

  public static void injectUserDaoHelper(CircleCommentReplyActivity instance, Provider<UserDaoHelper> userDaoHelperProvider) {
    instance.userDaoHelper = userDaoHelperProvider.get();
  }
}
