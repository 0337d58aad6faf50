/*
 * Dagger factory for CircleRepository: it holds providers for the DAO helper and the Application,
 * and each get() builds a new repository from fresh provider values with no members-injection
 * step. The asserts check the providers only when Java assertions are enabled.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.solsaro.dao.daoHelpers.CircleDaoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CircleRepository_Factory implements Factory<CircleRepository> {
  private final Provider<CircleDaoHelper> mCircleDaoHelperProvider;
  private final Provider<Application> mApplicationProvider;

  public CircleRepository_Factory(
      Provider<CircleDaoHelper> mCircleDaoHelperProvider,
      Provider<Application> mApplicationProvider) {
    assert mCircleDaoHelperProvider != null;
    this.mCircleDaoHelperProvider = mCircleDaoHelperProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public CircleRepository get() {
    return new CircleRepository(mCircleDaoHelperProvider.get(), mApplicationProvider.get());
  }

  public static Factory<CircleRepository> create(
      Provider<CircleDaoHelper> mCircleDaoHelperProvider,
      Provider<Application> mApplicationProvider) {
    return new CircleRepository_Factory(mCircleDaoHelperProvider, mApplicationProvider);
  }
}
