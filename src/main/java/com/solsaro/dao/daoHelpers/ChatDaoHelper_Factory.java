/*
 * Builds a new ChatDaoHelper on every get() call from a DaoSession taken from the provider;
 * create() wraps the constructor.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatDaoHelper_Factory implements Factory<ChatDaoHelper> {
  private final Provider<DaoSession> daoSessionProvider;

  public ChatDaoHelper_Factory(Provider<DaoSession> daoSessionProvider) {  
    // This check runs only when Java assertions are enabled.
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public ChatDaoHelper get() {  
    return new ChatDaoHelper(daoSessionProvider.get());
  }

  public static Factory<ChatDaoHelper> create(Provider<DaoSession> daoSessionProvider) {  
    return new ChatDaoHelper_Factory(daoSessionProvider);
  }
}
