/*
 * Factory that builds a DaoMaster from the DatabaseModule, using an OpenHelper from its provider.
 * Both are required when it is constructed, and a null DaoMaster is rejected.
 */
package com.solsaro.android.parent2;

import com.solsaro.dao.parent.DaoMaster;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDaoMasterFactory implements Factory<DaoMaster> {
  private final DatabaseModule module;
  private final Provider<DaoMaster.OpenHelper> helperProvider;

  public DatabaseModule_ProvideDaoMasterFactory(
      DatabaseModule module, Provider<DaoMaster.OpenHelper> helperProvider) {
    assert module != null;
    this.module = module;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public DaoMaster get() {
    // Each call asks the provider for a helper and the module for a DaoMaster, then checks that
    // the result is not null.
    return Preconditions.checkNotNull(
        module.provideDaoMaster(helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DaoMaster> create(
      DatabaseModule module, Provider<DaoMaster.OpenHelper> helperProvider) {
    return new DatabaseModule_ProvideDaoMasterFactory(module, helperProvider);
  }
}
