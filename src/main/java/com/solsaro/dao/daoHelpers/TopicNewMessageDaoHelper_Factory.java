/*
 * Creates TopicNewMessageDaoHelper instances for dependency injection. Each get() call fetches a
 * DaoSession and a UserDaoHelper from their providers, and constructs a fresh helper with both. It
 * then runs the members injector on the helper before returning it. The static create method is
 * the entry point that bundles the three dependencies into a new factory.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TopicNewMessageDaoHelper_Factory implements Factory<TopicNewMessageDaoHelper> {
  private final MembersInjector<TopicNewMessageDaoHelper> topicNewMessageDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;

  public TopicNewMessageDaoHelper_Factory(MembersInjector<TopicNewMessageDaoHelper> topicNewMessageDaoHelperMembersInjector, Provider<DaoSession> daoSessionProvider, Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    // These null checks run only when the JVM has assertions enabled, so without them a null
    // provider is stored and fails later in get().
    assert topicNewMessageDaoHelperMembersInjector != null;
    this.topicNewMessageDaoHelperMembersInjector = topicNewMessageDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
  }

  @Override
  public TopicNewMessageDaoHelper get() {  
    // A new helper is built on every call; the providers decide whether the DaoSession and
    // UserDaoHelper are shared.
    return MembersInjectors.injectMembers(topicNewMessageDaoHelperMembersInjector, new TopicNewMessageDaoHelper(daoSessionProvider.get(), mUserDaoHelperProvider.get()));
  }

  public static Factory<TopicNewMessageDaoHelper> create(MembersInjector<TopicNewMessageDaoHelper> topicNewMessageDaoHelperMembersInjector, Provider<DaoSession> daoSessionProvider, Provider<UserDaoHelper> mUserDaoHelperProvider) {  
    return new TopicNewMessageDaoHelper_Factory(topicNewMessageDaoHelperMembersInjector, daoSessionProvider, mUserDaoHelperProvider);
  }
}
