/*
 * Dagger member injector that fills the fragment's two package-private @Inject fields from
 * providers. The create method builds an injector from the two providers. injectMembers sets both
 * fields with one get() call each, and each static method sets a single field.
 */
package com.solsaro.ui.topic;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.TopicNewMessageDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicMyMessageListFragment_MembersInjector implements MembersInjector<TopicMyMessageListFragment> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider;

  public TopicMyMessageListFragment_MembersInjector(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get().
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mTopicNewMessageDaoHelperProvider != null;
    this.mTopicNewMessageDaoHelperProvider = mTopicNewMessageDaoHelperProvider;
  }

  public static MembersInjector<TopicMyMessageListFragment> create(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider) {  
      return new TopicMyMessageListFragment_MembersInjector(mFriendDaoHelperProvider, mTopicNewMessageDaoHelperProvider);
  }

  @Override
  public void injectMembers(TopicMyMessageListFragment instance) {  
    // Rejects a null target with an explicit NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because the fields are package-private and this class is in the same
    // package.
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mTopicNewMessageDaoHelper = mTopicNewMessageDaoHelperProvider.get();
  }

  /**
   * Sets only mFriendDaoHelper, calling the provider once.
   */
  public static void injectMFriendDaoHelper(TopicMyMessageListFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  /**
   * Sets only mTopicNewMessageDaoHelper, calling the provider once.
   */
  public static void injectMTopicNewMessageDaoHelper(TopicMyMessageListFragment instance, Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider) {  
    instance.mTopicNewMessageDaoHelper = mTopicNewMessageDaoHelperProvider.get();
  }
}
