/*
 * Dagger factory that builds a new TopicRepository on every get(). It asks the two providers for a
 * TopicDaoHelper and an Application on each call, so any sharing comes from how those providers
 * are scoped. The asserts check for null providers only when assertions are enabled. create is the
 * static entry point the generated component calls.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.solsaro.dao.daoHelpers.TopicDaoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicRepository_Factory implements Factory<TopicRepository> {
  private final Provider<TopicDaoHelper> mTopicDaoHelperProvider;
  private final Provider<Application> mApplicationProvider;

  public TopicRepository_Factory(
      Provider<TopicDaoHelper> mTopicDaoHelperProvider,
      Provider<Application> mApplicationProvider) {  
    assert mTopicDaoHelperProvider != null;
    this.mTopicDaoHelperProvider = mTopicDaoHelperProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public TopicRepository get() {  
    // No instance is cached here; two calls return two separate repositories.
    return new TopicRepository(
        mTopicDaoHelperProvider.get(), mApplicationProvider.get());
  }

  public static Factory<TopicRepository> create(
      Provider<TopicDaoHelper> mTopicDaoHelperProvider, 
      Provider<Application> mApplicationProvider) {  
    return new TopicRepository_Factory(mTopicDaoHelperProvider, mApplicationProvider);
  }
}
