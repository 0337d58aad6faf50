/*
 * Sets the four DAO helper fields of GTPushReceiver from Provider instances. An injector is built
 * once from the providers, through the constructor or create, and each injectMembers call then
 * assigns whatever each provider's get returns. The static inject methods set one field at a time
 * from a given provider. Direct assignment works because the fields are package-private in
 * GTPushReceiver and this class is in the same package.
 */
package com.solsaro.ui.receiver;

import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.daoHelpers.TopicNewMessageDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GTPushReceiver_MembersInjector implements MembersInjector<GTPushReceiver> {
  private final Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider;
  private final Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider;
  private final Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider;
  private final Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider;

  public GTPushReceiver_MembersInjector(
      Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider, 
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider, 
      Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider, 
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails only when get is called on it.
    assert mCircleNewMessageDaoHelperProvider != null;
    this.mCircleNewMessageDaoHelperProvider = mCircleNewMessageDaoHelperProvider;
    assert mKlassNoticeDaoHelperProvider != null;
    this.mKlassNoticeDaoHelperProvider = mKlassNoticeDaoHelperProvider;
    assert mTopicNewMessageDaoHelperProvider != null;
    this.mTopicNewMessageDaoHelperProvider = mTopicNewMessageDaoHelperProvider;
    assert mSystemPushMessageDaoHelperProvider != null;
    this.mSystemPushMessageDaoHelperProvider = mSystemPushMessageDaoHelperProvider;
  }

  /**
   * This static factory only forwards to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<GTPushReceiver> create(
      Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider, 
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider, 
      Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider, 
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {  
        return new GTPushReceiver_MembersInjector(
      mCircleNewMessageDaoHelperProvider, 
      mKlassNoticeDaoHelperProvider, 
      mTopicNewMessageDaoHelperProvider, 
      mSystemPushMessageDaoHelperProvider);
  }

  @Override
  public void injectMembers(GTPushReceiver instance) {
    // A null receiver fails here with a message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Whether get returns a shared or a new helper depends on each provider; all four fields are
    // overwritten on every call.
    instance.mCircleNewMessageDaoHelper = mCircleNewMessageDaoHelperProvider.get();
    instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
    instance.mTopicNewMessageDaoHelper = mTopicNewMessageDaoHelperProvider.get();
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
  }

  /**
   * This sets only this one field; the other three keep their current values.
   */
  public static void injectMCircleNewMessageDaoHelper(GTPushReceiver instance,
      Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider) {
    instance.mCircleNewMessageDaoHelper = mCircleNewMessageDaoHelperProvider.get();
  }

  public static void injectMKlassNoticeDaoHelper(GTPushReceiver instance,
      Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider) {
    instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
  }

  public static void injectMTopicNewMessageDaoHelper(GTPushReceiver instance,
      Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider) {
    instance.mTopicNewMessageDaoHelper = mTopicNewMessageDaoHelperProvider.get();
  }

  public static void injectMSystemPushMessageDaoHelper(GTPushReceiver instance,
      Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {
    instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
  }
}
