/*
 * Fills MainBaseActivity's injected DAO helper field from a Dagger Provider. Both injectMembers
 * and the static inject method assign provider.get() on every call, so whether activities share
 * one helper depends on how the provider is bound.
 */
package com.solsaro.ui.common;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainBaseActivity_MembersInjector implements MembersInjector<MainBaseActivity> {
  private final Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider;

  public MainBaseActivity_MembersInjector(
      Provider<ChatGroupAlbumPictureSendTaskDaoHelper>
          mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider is stored and fails
    // at the first injection.
    assert mChatGroupAlbumPictureSendTaskDaoHelperProvider != null;
    this.mChatGroupAlbumPictureSendTaskDaoHelperProvider =
        mChatGroupAlbumPictureSendTaskDaoHelperProvider;
  }

  public static MembersInjector<MainBaseActivity> create(
      Provider<ChatGroupAlbumPictureSendTaskDaoHelper>
          mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
    return new MainBaseActivity_MembersInjector(mChatGroupAlbumPictureSendTaskDaoHelperProvider);
  }

  @Override
  public void injectMembers(MainBaseActivity instance) {
    // Rejects a null target with an explicit message before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mChatGroupAlbumPictureSendTaskDaoHelper =
        mChatGroupAlbumPictureSendTaskDaoHelperProvider.get();
  }

  /**
   * Lets a caller inject one instance with any provider, without building an injector.
   */
  public static void injectMChatGroupAlbumPictureSendTaskDaoHelper(
      MainBaseActivity instance,
      Provider<ChatGroupAlbumPictureSendTaskDaoHelper>
          mChatGroupAlbumPictureSendTaskDaoHelperProvider) {
    instance.mChatGroupAlbumPictureSendTaskDaoHelper =
        mChatGroupAlbumPictureSendTaskDaoHelperProvider.get();
  }
}
