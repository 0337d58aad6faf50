/*
 * Supplies UploadHistoryDaoHelper instances for injection. Each get() builds a new helper from the
 * DaoSession the provider returns, with no members-injection step.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadHistoryDaoHelper_Factory implements Factory<UploadHistoryDaoHelper> {
  private final Provider<DaoSession> daoSessionProvider;

  public UploadHistoryDaoHelper_Factory(Provider<DaoSession> daoSessionProvider) {  
    // This check only runs when assertions are enabled.
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public UploadHistoryDaoHelper get() {  
    return new UploadHistoryDaoHelper(daoSessionProvider.get());
  }

  public static Factory<UploadHistoryDaoHelper> create(Provider<DaoSession> daoSessionProvider) {  
    return new UploadHistoryDaoHelper_Factory(daoSessionProvider);
  }
}
