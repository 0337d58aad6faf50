/*
 * Sets MineInviteActivity's mUserRepository field from a provider. injectMembers throws
 * NullPointerException for a null activity, then takes one instance from the provider. The static
 * injectMUserRepository makes the same assignment without the null check, and create only wraps
 * the constructor. The constructor's assert takes effect only when assertions are enabled.
 */
package com.solsaro.android.parent2.activity.mine;

import com.solsaro.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineInviteActivity_MembersInjector implements MembersInjector<MineInviteActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  public MineInviteActivity_MembersInjector(Provider<UserRepository> mUserRepositoryProvider) {
    assert mUserRepositoryProvider != null;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  public static MembersInjector<MineInviteActivity> create(Provider<UserRepository> mUserRepositoryProvider) {
    return new MineInviteActivity_MembersInjector(mUserRepositoryProvider);
  }

  @Override
  public void injectMembers(MineInviteActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether activities share one repository depends on
    // how it is bound.
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  public static void injectMUserRepository(MineInviteActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
