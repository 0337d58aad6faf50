/*
 * Sets CirclePointsGivingActivity's mUserRepository field from a Dagger Provider. injectMembers
 * rejects a null instance with a NullPointerException. The static injectMUserRepository sets the
 * same field from a provider passed per call. Each injection calls provider.get() again, so
 * whether instances are shared depends on the provider's scope.
 */
package com.solsaro.ui.circle;

import com.solsaro.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CirclePointsGivingActivity_MembersInjector
    implements MembersInjector<CirclePointsGivingActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  public CirclePointsGivingActivity_MembersInjector(
      Provider<UserRepository> mUserRepositoryProvider) {
    assert mUserRepositoryProvider != null;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  public static MembersInjector<CirclePointsGivingActivity> create(
      Provider<UserRepository> mUserRepositoryProvider) {
    return new CirclePointsGivingActivity_MembersInjector(mUserRepositoryProvider);
  }

  @Override
  public void injectMembers(CirclePointsGivingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, which lets this class in the same package assign it directly.
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  public static void injectMUserRepository(CirclePointsGivingActivity instance,
      Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
