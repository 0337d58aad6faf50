/*
 * Dagger members injector that fills MineSettingsActivity's mUserRepository with the value its
 * Provider supplies. MineSettingsActivity calls inject in onCreate to set the field.
 */
package com.solsaro.ui.mine;

import com.solsaro.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineSettingsActivity_MembersInjector implements MembersInjector<MineSettingsActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  public MineSettingsActivity_MembersInjector(Provider<UserRepository> mUserRepositoryProvider) {  
    // Java assert, checked only when assertions are enabled.
    assert mUserRepositoryProvider != null;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  public static MembersInjector<MineSettingsActivity> create(
      Provider<UserRepository> mUserRepositoryProvider) {  
    return new MineSettingsActivity_MembersInjector(mUserRepositoryProvider);
  }

  @Override
  public void injectMembers(MineSettingsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances are shared depends on the provider.
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  public static void injectMUserRepository(
      MineSettingsActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
