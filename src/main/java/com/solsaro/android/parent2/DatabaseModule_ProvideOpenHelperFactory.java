/*
 * Factory that produces the open helper: get pulls the Application from its provider, hands it to
 * the module's provideOpenHelper and throws if the result is null. Neither the factory nor get
 * stores the helper, so each get call asks the module for a new one.
 */
package com.solsaro.android.parent2;

import android.app.Application;

import com.solsaro.dao.parent.DaoMaster;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideOpenHelperFactory 
  implements Factory<DaoMaster.OpenHelper> {
  private final DatabaseModule module;
  private final Provider<Application> applicationProvider;
  
  public DatabaseModule_ProvideOpenHelperFactory(
	DatabaseModule module, 
      Provider<Application> applicationProvider) {  
    assert module != null;
    this.module = module;  
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;  
  }
  
  @Override
  public DaoMaster.OpenHelper get() {  
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null.
    return Preconditions.checkNotNull(
    	module.provideOpenHelper(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DaoMaster.OpenHelper> create(
      DatabaseModule module, 
      Provider<Application> applicationProvider) {  
    return new DatabaseModule_ProvideOpenHelperFactory(module, applicationProvider);
  }
}
