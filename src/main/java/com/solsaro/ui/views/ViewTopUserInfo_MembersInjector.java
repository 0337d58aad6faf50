/*
 * Sets the three DAO helper fields of a ViewTopUserInfo from Providers stored at construction.
 * injectMembers throws NullPointerException for a null instance and otherwise calls get() on each
 * provider once per call. The static inject methods each set a single field from the provider
 * passed in. This class can assign the fields directly because they are package-private and it is
 * in the same package.
 */
package com.solsaro.ui.views;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewTopUserInfo_MembersInjector implements MembersInjector<ViewTopUserInfo> {
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider;

  public ViewTopUserInfo_MembersInjector(Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
    // These asserts run only with assertions enabled; otherwise a null provider is stored and
    // fails later at get().
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mUploadHistoryDaoHelperProvider != null;
    this.mUploadHistoryDaoHelperProvider = mUploadHistoryDaoHelperProvider;
  }

  @Override
  public void injectMembers(ViewTopUserInfo instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether views share helper instances depends on what
    // each provider returns.
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }

  public static MembersInjector<ViewTopUserInfo> create(
      Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
      return new ViewTopUserInfo_MembersInjector(mUserDaoHelperProvider, mFriendDaoHelperProvider, mUploadHistoryDaoHelperProvider);
  }

  public static void injectMUserDaoHelper(
      ViewTopUserInfo instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(
      ViewTopUserInfo instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMUploadHistoryDaoHelper(
      ViewTopUserInfo instance, Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }
}
