/*
 * Dagger member injector that fills TopicSearchFragment's two package-private @Inject fields from
 * providers. The create method builds an injector from the providers. injectMembers sets both
 * fields with one get() call each, and each static method sets a single field.
 */
package com.solsaro.ui.topic;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSearchFragment_MembersInjector implements MembersInjector<TopicSearchFragment> {
  private final Provider<TopicDaoHelper> mTopicDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public TopicSearchFragment_MembersInjector(Provider<TopicDaoHelper> mTopicDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
    // These checks only apply when assertions are enabled; otherwise a null provider surfaces at
    // get().
    assert mTopicDaoHelperProvider != null;
    this.mTopicDaoHelperProvider = mTopicDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  public static MembersInjector<TopicSearchFragment> create(Provider<TopicDaoHelper> mTopicDaoHelperProvider, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
      return new TopicSearchFragment_MembersInjector(mTopicDaoHelperProvider, mFriendDaoHelperProvider);
  }

  @Override
  public void injectMembers(TopicSearchFragment instance) {  
    // A null target fails fast with a NullPointerException before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the fields directly, which relies on the fragment's fields being package-private in
    // this package.
    instance.mTopicDaoHelper = mTopicDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  /**
   * Sets only mTopicDaoHelper from its provider.
   */
  public static void injectMTopicDaoHelper(TopicSearchFragment instance, Provider<TopicDaoHelper> mTopicDaoHelperProvider) {  
    instance.mTopicDaoHelper = mTopicDaoHelperProvider.get();
  }

  /**
   * Sets only mFriendDaoHelper from its provider.
   */
  public static void injectMFriendDaoHelper(TopicSearchFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
