/*
 * Dagger factory that builds a new KlassNoticeDaoHelper from the DaoSession its provider returns,
 * once for each get() call.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KlassNoticeDaoHelper_Factory implements Factory<KlassNoticeDaoHelper> {
  private final Provider<DaoSession> daoSessionProvider;

  public KlassNoticeDaoHelper_Factory(Provider<DaoSession> daoSessionProvider) {
    // Checked only when assertions are enabled at run time.
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public KlassNoticeDaoHelper get() {
    return new KlassNoticeDaoHelper(daoSessionProvider.get());
  }

  public static Factory<KlassNoticeDaoHelper> create(Provider<DaoSession> daoSessionProvider) {
    return new KlassNoticeDaoHelper_Factory(daoSessionProvider);
  }
}
