/*
 * This is a Dagger members injector that fills the two @Inject fields of TopicSendNewInfoFragment
 * from the providers given at construction. injectMembers calls get on each provider at injection
 * time and throws NullPointerException for a null instance. The static inject methods each set one
 * field on their own.
 */
package com.solsaro.ui.topic;

import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSendNewInfoFragment_MembersInjector implements MembersInjector<TopicSendNewInfoFragment> {
  private final Provider<TopicDaoHelper> mTopicDaoHelperProvider;
  private final Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider;

  public TopicSendNewInfoFragment_MembersInjector(Provider<TopicDaoHelper> mTopicDaoHelperProvider, Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
    // assert only checks when JVM assertions are enabled; otherwise a null provider is stored and
    // fails only when get is called on it.
    assert mTopicDaoHelperProvider != null;
    this.mTopicDaoHelperProvider = mTopicDaoHelperProvider;
    assert mUploadHistoryDaoHelperProvider != null;
    this.mUploadHistoryDaoHelperProvider = mUploadHistoryDaoHelperProvider;
  }

  public static MembersInjector<TopicSendNewInfoFragment> create(Provider<TopicDaoHelper> mTopicDaoHelperProvider, Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
      return new TopicSendNewInfoFragment_MembersInjector(mTopicDaoHelperProvider, mUploadHistoryDaoHelperProvider);
  }

  @Override
  public void injectMembers(TopicSendNewInfoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mTopicDaoHelper = mTopicDaoHelperProvider.get();
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }
  
  /**
   * Sets just the topic helper, taking a fresh value from the provider on each call.
   */
  public static void injectMTopicDaoHelper(TopicSendNewInfoFragment instance, Provider<TopicDaoHelper> mTopicDaoHelperProvider) {
    instance.mTopicDaoHelper = mTopicDaoHelperProvider.get();
  }
  
  public static void injectMUploadHistoryDaoHelper(TopicSendNewInfoFragment instance, Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }
}
