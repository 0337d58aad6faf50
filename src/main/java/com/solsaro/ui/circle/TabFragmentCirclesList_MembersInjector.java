/*
 * Sets both DAO helper fields of a TabFragmentCirclesList from their Providers: create and the
 * constructor keep the two Providers, and each injectMembers call asks each Provider once and
 * assigns the results.
 */
package com.solsaro.ui.circle;

import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.TopicNewMessageDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabFragmentCirclesList_MembersInjector implements MembersInjector<TabFragmentCirclesList> {
  private final Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider;

  private final Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider;

  public TabFragmentCirclesList_MembersInjector(
      Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider,
      Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider) {
    // These asserts check the Providers only when Java assertions are enabled; otherwise a null
    // Provider is stored and fails later, inside injectMembers.
    assert mCircleNewMessageDaoHelperProvider != null;
    this.mCircleNewMessageDaoHelperProvider = mCircleNewMessageDaoHelperProvider;
    assert mTopicNewMessageDaoHelperProvider != null;
    this.mTopicNewMessageDaoHelperProvider = mTopicNewMessageDaoHelperProvider;
  }

  public static MembersInjector<TabFragmentCirclesList> create(
      Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider,
      Provider<TopicNewMessageDaoHelper> mTopicNewMessageDaoHelperProvider) {
    return new TabFragmentCirclesList_MembersInjector(mCircleNewMessageDaoHelperProvider, mTopicNewMessageDaoHelperProvider);
  }

  @Override
  public void injectMembers(TabFragmentCirclesList instance) {
    // A null fragment is refused before any Provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in order; if the first Provider throws, the second field is left unset.
    instance.mCircleNewMessageDaoHelper = mCircleNewMessageDaoHelperProvider.get();
    instance.mTopicNewMessageDaoHelper = mTopicNewMessageDaoHelperProvider.get();
  }
}
