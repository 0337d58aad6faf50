/*
 * Factory that produces the DaoSession by taking the DaoMaster from its provider and passing it to
 * the module's provideDaoSession, rejecting a null result. Instances come from create, which
 * stores the module and provider given to it; get keeps no instance of its own, so each call runs
 * the module method again.
 */
package com.solsaro.android.parent2;

import com.solsaro.dao.parent.DaoMaster;
import com.solsaro.dao.parent.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDaoSessionFactory 
  implements Factory<DaoSession> {
  private final DatabaseModule module;
  private final Provider<DaoMaster> daoMasterProvider;
  
  public DatabaseModule_ProvideDaoSessionFactory(
      DatabaseModule module, Provider<DaoMaster> daoMasterProvider) {  
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // argument surfaces later, inside get.
    assert module != null;
    this.module = module;  
    assert daoMasterProvider != null;
    this.daoMasterProvider = daoMasterProvider;  
  }
  
  @Override
  public DaoSession get() {  
    return Preconditions.checkNotNull(
        module.provideDaoSession(daoMasterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DaoSession> create(
      DatabaseModule module, Provider<DaoMaster> daoMasterProvider) {  
    return new DatabaseModule_ProvideDaoSessionFactory(module, daoMasterProvider);
  }
}
