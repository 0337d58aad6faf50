/*
 * Fills a TopicListFragment's three injected fields, the topic DAO helper, the friend DAO helper
 * and the topic repository, from providers given at construction. injectMembers draws one object
 * from each provider and assigns it. The static inject methods set one field at a time from a
 * provider passed in.
 */
package com.solsaro.ui.topic;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.repositories.TopicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicListFragment_MembersInjector implements MembersInjector<TopicListFragment> {
  private final Provider<TopicDaoHelper> mTopicDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<TopicRepository> mTopicRepositoryProvider;

  public TopicListFragment_MembersInjector(Provider<TopicDaoHelper> mTopicDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<TopicRepository> mTopicRepositoryProvider) {  
    // These null checks run only when Java assertions are enabled. Otherwise a null provider shows
    // up later, as a failure at the first get().
    assert mTopicDaoHelperProvider != null;
    this.mTopicDaoHelperProvider = mTopicDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mTopicRepositoryProvider != null;
    this.mTopicRepositoryProvider = mTopicRepositoryProvider;
  }

  public static MembersInjector<TopicListFragment> create(Provider<TopicDaoHelper> mTopicDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<TopicRepository> mTopicRepositoryProvider) {  
      return new TopicListFragment_MembersInjector(mTopicDaoHelperProvider, mFriendDaoHelperProvider, mTopicRepositoryProvider);
  }

  @Override
  public void injectMembers(TopicListFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so whether two fragments share an instance depends on
    // each provider's scope.
    instance.mTopicDaoHelper = mTopicDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mTopicRepository = mTopicRepositoryProvider.get();
  }

  /**
   * Each static helper sets a single field, without the null check that injectMembers makes.
   */
  public static void injectMTopicDaoHelper(TopicListFragment instance, Provider<TopicDaoHelper> mTopicDaoHelperProvider) {
    instance.mTopicDaoHelper = mTopicDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(TopicListFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMTopicRepository(TopicListFragment instance, Provider<TopicRepository> mTopicRepositoryProvider) {
    instance.mTopicRepository = mTopicRepositoryProvider.get();
  }
}
