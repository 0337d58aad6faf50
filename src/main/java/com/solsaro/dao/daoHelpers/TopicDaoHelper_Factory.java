/*
 * Creates TopicDaoHelper instances for injection. get() takes a DaoSession and a UserDaoHelper
 * from their providers, builds a new helper from them, and runs the members injector on it. The
 * static create method wraps the three dependencies into a factory.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TopicDaoHelper_Factory implements Factory<TopicDaoHelper> {
  private final MembersInjector<TopicDaoHelper> topicDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> userDaoHelperProvider;

  public TopicDaoHelper_Factory(MembersInjector<TopicDaoHelper> topicDaoHelperMembersInjector, Provider<DaoSession> daoSessionProvider, Provider<UserDaoHelper> userDaoHelperProvider) {  
    // These null checks only run when the JVM has assertions enabled; otherwise null dependencies
    // pass through silently.
    assert topicDaoHelperMembersInjector != null;
    this.topicDaoHelperMembersInjector = topicDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert userDaoHelperProvider != null;
    this.userDaoHelperProvider = userDaoHelperProvider;
  }

  @Override
  public TopicDaoHelper get() {  
    // Both providers are queried on every call, and a new helper is constructed each time.
    return MembersInjectors.injectMembers(topicDaoHelperMembersInjector, new TopicDaoHelper(daoSessionProvider.get(), userDaoHelperProvider.get()));
  }

  public static Factory<TopicDaoHelper> create(MembersInjector<TopicDaoHelper> topicDaoHelperMembersInjector, Provider<DaoSession> daoSessionProvider, Provider<UserDaoHelper> userDaoHelperProvider) {  
    return new TopicDaoHelper_Factory(topicDaoHelperMembersInjector, daoSessionProvider, userDaoHelperProvider);
  }
}
