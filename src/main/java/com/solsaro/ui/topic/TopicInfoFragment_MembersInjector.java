/*
 * Fills TopicInfoFragment's three @Inject fields from Providers. injectMembers calls get() on each
 * provider once per call, so the fragment receives whatever each provider returns at that moment.
 * The static inject methods each set one field from a provider given by the caller. The fragment
 * calls the inject step in initViewsAndEvent, before it uses these fields.
 */
package com.solsaro.ui.topic;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.repositories.TopicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicInfoFragment_MembersInjector implements MembersInjector<TopicInfoFragment> {
  /**
   * The providers are held for the injector's lifetime and are asked for a value on every
   * injection.
   */
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<TopicDaoHelper> mTopicDaoHelperProvider;
  private final Provider<TopicRepository> mTopicRepositoryProvider;

  public TopicInfoFragment_MembersInjector(Provider<FriendDaoHelper> mFriendDaoHelperProvider,
      Provider<TopicDaoHelper> mTopicDaoHelperProvider,
      Provider<TopicRepository> mTopicRepositoryProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mTopicDaoHelperProvider != null;
    this.mTopicDaoHelperProvider = mTopicDaoHelperProvider;
    assert mTopicRepositoryProvider != null;
    this.mTopicRepositoryProvider = mTopicRepositoryProvider;
  }

  /**
   * Factory that does the same as the constructor.
   */
  public static MembersInjector<TopicInfoFragment> create(
      Provider<FriendDaoHelper> mFriendDaoHelperProvider,
      Provider<TopicDaoHelper> mTopicDaoHelperProvider,
      Provider<TopicRepository> mTopicRepositoryProvider) {
    return new TopicInfoFragment_MembersInjector(
        mFriendDaoHelperProvider, mTopicDaoHelperProvider, mTopicRepositoryProvider);
  }

  @Override
  public void injectMembers(TopicInfoFragment instance) {
    // A null fragment is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mTopicDaoHelper = mTopicDaoHelperProvider.get();
    instance.mTopicRepository = mTopicRepositoryProvider.get();
  }

  public static void injectMFriendDaoHelper(
      TopicInfoFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMTopicDaoHelper(
      TopicInfoFragment instance, Provider<TopicDaoHelper> mTopicDaoHelperProvider) {
    instance.mTopicDaoHelper = mTopicDaoHelperProvider.get();
  }

  public static void injectMTopicRepository(
      TopicInfoFragment instance, Provider<TopicRepository> mTopicRepositoryProvider) {
    instance.mTopicRepository = mTopicRepositoryProvider.get();
  }
}
