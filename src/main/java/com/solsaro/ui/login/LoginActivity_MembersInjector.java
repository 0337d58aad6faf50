/*
 * Fills a LoginActivity's two injected fields from the providers given at construction. create is
 * the factory entry point, and injectMembers must be called with a non-null instance before the
 * activity uses those fields.
 */
package com.solsaro.ui.login;

import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<KlassKidRepository> mKlassKidRepositoryProvider;

  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public LoginActivity_MembersInjector(
      Provider<KlassKidRepository> mKlassKidRepositoryProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert mKlassKidRepositoryProvider != null;
    this.mKlassKidRepositoryProvider = mKlassKidRepositoryProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<KlassKidRepository> mKlassKidRepositoryProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    return new LoginActivity_MembersInjector(mKlassKidRepositoryProvider, mFriendDaoHelperProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on the providers
    // themselves.
    instance.mKlassKidRepository = mKlassKidRepositoryProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
