/*
 * Dagger injector that fills the three @Inject fields of ShareSolsaroForFriendsAction. create
 * wraps the providers, and injectMembers writes each field with a fresh get from its provider.
 * Each static inject method sets one field. It writes the package-private fields directly, which
 * requires it to share the action's package.
 */
package com.solsaro.ui.sharing;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the three injected DAO helper fields on a ShareSolsaroForFriendsAction, taking each
 * value from its Provider.
 */
public final class ShareSolsaroForFriendsAction_MembersInjector implements MembersInjector<ShareSolsaroForFriendsAction> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  /**
   * These asserts check for null only when JVM assertions are enabled; otherwise a null provider
   * is stored and fails later, at get.
   */
  public ShareSolsaroForFriendsAction_MembersInjector(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider, Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mPublicGroupDaoHelperProvider != null;
    this.mPublicGroupDaoHelperProvider = mPublicGroupDaoHelperProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  /**
   * Static factory, equivalent to calling the constructor.
   */
  public static MembersInjector<ShareSolsaroForFriendsAction> create(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider, Provider<UserDaoHelper> mUserDaoHelperProvider) {  
      return new ShareSolsaroForFriendsAction_MembersInjector(mFriendDaoHelperProvider, mPublicGroupDaoHelperProvider, mUserDaoHelperProvider);
  }

  /**
   * Every call asks each provider again, so whether separate injections share instances depends on
   * the providers.
   */
  @Override
  public void injectMembers(ShareSolsaroForFriendsAction instance) {  
    // A null instance fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mPublicGroupDaoHelper = mPublicGroupDaoHelperProvider.get();
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }

  /**
   * Sets one field and leaves the other two as they are.
   */
  public static void injectMFriendDaoHelper(ShareSolsaroForFriendsAction instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMPublicGroupDaoHelper(ShareSolsaroForFriendsAction instance, Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider) {
    instance.mPublicGroupDaoHelper = mPublicGroupDaoHelperProvider.get();
  }

  public static void injectMUserDaoHelper(ShareSolsaroForFriendsAction instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }
}
