/*
 * Builds SystemPushMessageDaoHelper instances for dependency injection. Each get() call takes a
 * DaoSession from the provider, constructs a new helper with it, and passes the helper through the
 * members injector before returning it. The static create method wires both dependencies into a
 * new factory.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SystemPushMessageDaoHelper_Factory implements Factory<SystemPushMessageDaoHelper> {
  private final MembersInjector<SystemPushMessageDaoHelper> systemPushMessageDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;

  public SystemPushMessageDaoHelper_Factory(MembersInjector<SystemPushMessageDaoHelper> systemPushMessageDaoHelperMembersInjector, Provider<DaoSession> daoSessionProvider) {  
    // These null checks run only when the JVM has assertions enabled. Otherwise a null dependency
    // is accepted here and only causes trouble once get() uses it.
    assert systemPushMessageDaoHelperMembersInjector != null;
    this.systemPushMessageDaoHelperMembersInjector = systemPushMessageDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public SystemPushMessageDaoHelper get() {  
    return MembersInjectors.injectMembers(systemPushMessageDaoHelperMembersInjector, new SystemPushMessageDaoHelper(daoSessionProvider.get()));
  }

  public static Factory<SystemPushMessageDaoHelper> create(MembersInjector<SystemPushMessageDaoHelper> systemPushMessageDaoHelperMembersInjector, Provider<DaoSession> daoSessionProvider) {  
    return new SystemPushMessageDaoHelper_Factory(systemPushMessageDaoHelperMembersInjector, daoSessionProvider);
  }
}
