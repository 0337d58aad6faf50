/*
 * Fills the four @Inject DAO helper fields of FriendInfoFragment from Dagger providers. The
 * providers are given once to the constructor or create and kept in final fields. Each
 * injectMembers call then takes a value from every provider in declared order and assigns it
 * straight to the fragment's package-visible field. The static injectM methods set a single field
 * when only that one needs assigning.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendInvitationDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class FriendInfoFragment_MembersInjector implements MembersInjector<FriendInfoFragment> {
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  private final Provider<FriendInvitationDaoHelper> mFriendInvitationDaoHelperProvider;

  private final Provider<KlassKidUserDaoHelper> mKlassKidUserDaoHelperProvider;

  /**
   * Each parameter is a Provider of a different helper type, so passing a pair in swapped order
   * would not compile.
   */
  public FriendInfoFragment_MembersInjector(Provider<UserDaoHelper> mUserDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<FriendInvitationDaoHelper> mFriendInvitationDaoHelperProvider, Provider<KlassKidUserDaoHelper> mKlassKidUserDaoHelperProvider) {  
    // These null checks run only when assertions are enabled.
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mFriendInvitationDaoHelperProvider != null;
    this.mFriendInvitationDaoHelperProvider = mFriendInvitationDaoHelperProvider;
    assert mKlassKidUserDaoHelperProvider != null;
    this.mKlassKidUserDaoHelperProvider = mKlassKidUserDaoHelperProvider;
  }

  public static MembersInjector<FriendInfoFragment> create(Provider<UserDaoHelper> mUserDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<FriendInvitationDaoHelper> mFriendInvitationDaoHelperProvider, Provider<KlassKidUserDaoHelper> mKlassKidUserDaoHelperProvider) {  
      return new FriendInfoFragment_MembersInjector(mUserDaoHelperProvider, mFriendDaoHelperProvider, mFriendInvitationDaoHelperProvider, mKlassKidUserDaoHelperProvider);
  }

  @Override
  public void injectMembers(FriendInfoFragment instance) {
    // Rejects a null fragment before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get returns a new or a shared helper depends on the provider's binding, not on
    // this class.
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mFriendInvitationDaoHelper = mFriendInvitationDaoHelperProvider.get();
    instance.mKlassKidUserDaoHelper = mKlassKidUserDaoHelperProvider.get();
  }

  public static void injectMUserDaoHelper(FriendInfoFragment instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(FriendInfoFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  /**
   * Like the other single-field methods, this makes no null check on the instance or the provider.
   */
  public static void injectMFriendInvitationDaoHelper(FriendInfoFragment instance, Provider<FriendInvitationDaoHelper> mFriendInvitationDaoHelperProvider) {
    instance.mFriendInvitationDaoHelper = mFriendInvitationDaoHelperProvider.get();
  }

  public static void injectMKlassKidUserDaoHelper(FriendInfoFragment instance, Provider<KlassKidUserDaoHelper> mKlassKidUserDaoHelperProvider) {
    instance.mKlassKidUserDaoHelper = mKlassKidUserDaoHelperProvider.get();
  }
}
