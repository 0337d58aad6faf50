/*
 * Fills CircleDetailFragment's three DAO helper fields, for friends, circle comments and circles,
 * from Dagger Providers. create or the constructor keep the providers. injectMembers then takes
 * one value from each and assigns all three in that order, refusing a null fragment with a
 * NullPointerException. The static inject methods set one field each from a provider passed in,
 * for callers that need only that field.
 */
package com.solsaro.ui.circle;

import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CircleDetailFragment_MembersInjector implements MembersInjector<CircleDetailFragment> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<CircleCommentDaoHelper> mCircleCommentDaoHelperProvider;
  private final Provider<CircleDaoHelper> mCircleDaoHelperProvider;

  public CircleDetailFragment_MembersInjector(
      Provider<FriendDaoHelper> mFriendDaoHelperProvider,
      Provider<CircleCommentDaoHelper> mCircleCommentDaoHelperProvider,
      Provider<CircleDaoHelper> mCircleDaoHelperProvider) {  
    // Checked only when Java assertions are enabled; without them a null provider is stored and
    // fails with a NullPointerException when injectMembers calls get.
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;  
    assert mCircleCommentDaoHelperProvider != null;
    this.mCircleCommentDaoHelperProvider = mCircleCommentDaoHelperProvider;  
    assert mCircleDaoHelperProvider != null;
    this.mCircleDaoHelperProvider = mCircleDaoHelperProvider;
  }

  public static MembersInjector<CircleDetailFragment> create(
      Provider<FriendDaoHelper> mFriendDaoHelperProvider,
      Provider<CircleCommentDaoHelper> mCircleCommentDaoHelperProvider,
      Provider<CircleDaoHelper> mCircleDaoHelperProvider) {  
    return new CircleDetailFragment_MembersInjector(
        mFriendDaoHelperProvider, mCircleCommentDaoHelperProvider, mCircleDaoHelperProvider);
  }

  @Override
  public void injectMembers(CircleDetailFragment instance) {  
    // The null check comes before any provider is used, so a null fragment never triggers a get
    // call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mCircleCommentDaoHelper = mCircleCommentDaoHelperProvider.get();
    instance.mCircleDaoHelper = mCircleDaoHelperProvider.get();
  }

  /**
   * Each static injector calls get on the given provider once per call, so repeated calls can
   * assign a different helper instance if the provider returns new ones.
   */
  public static void injectMFriendDaoHelper(CircleDetailFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMCircleCommentDaoHelper(CircleDetailFragment instance, Provider<CircleCommentDaoHelper> mCircleCommentDaoHelperProvider) {
    instance.mCircleCommentDaoHelper = mCircleCommentDaoHelperProvider.get();
  }

  public static void injectMCircleDaoHelper(CircleDetailFragment instance, Provider<CircleDaoHelper> mCircleDaoHelperProvider) {
    instance.mCircleDaoHelper = mCircleDaoHelperProvider.get();
  }
}
