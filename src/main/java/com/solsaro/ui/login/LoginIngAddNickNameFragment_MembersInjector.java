/*
 * Sets a LoginIngAddNickNameFragment's user repository field from one provider; create builds the
 * injector, and injectMembers is applied to each fragment instance before that field is read.
 */
package com.solsaro.ui.login;

import com.solsaro.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginIngAddNickNameFragment_MembersInjector implements MembersInjector<LoginIngAddNickNameFragment> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  public LoginIngAddNickNameFragment_MembersInjector(
      Provider<UserRepository> mUserRepositoryProvider) {
    // Checked only when assertions are enabled.
    assert mUserRepositoryProvider != null;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  public static MembersInjector<LoginIngAddNickNameFragment> create(
      Provider<UserRepository> mUserRepositoryProvider) {
    return new LoginIngAddNickNameFragment_MembersInjector(mUserRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginIngAddNickNameFragment instance) {
    // A null target fails at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
