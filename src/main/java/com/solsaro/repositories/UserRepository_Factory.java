/*
 * Dagger factory that builds a new UserRepository on every get(). It pulls a UserDaoHelper and an
 * Application from their providers on each call, so any sharing depends on how those providers are
 * scoped. The constructor asserts catch null providers only when assertions are enabled. create is
 * the static entry point the generated component uses.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;
  private final Provider<Application> mApplicationProvider;

  public UserRepository_Factory(
      Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<Application> mApplicationProvider) {  
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public UserRepository get() {  
    // Nothing is cached; each call constructs a separate repository from fresh provider values.
    return new UserRepository(
        mUserDaoHelperProvider.get(), mApplicationProvider.get());
  }

  public static Factory<UserRepository> create(
      Provider<UserDaoHelper> mUserDaoHelperProvider, 
      Provider<Application> mApplicationProvider) {  
    return new UserRepository_Factory(mUserDaoHelperProvider, mApplicationProvider);
  }
}
