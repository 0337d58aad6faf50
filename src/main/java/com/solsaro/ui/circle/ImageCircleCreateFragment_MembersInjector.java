/*
 * Gives an ImageCircleCreateFragment its UploadHistoryDaoHelper by assigning the field from a
 * Provider that is kept from construction. create builds the injector and injectMembers fills one
 * fragment per call, while the static method does the same assignment with a Provider passed in on
 * each call.
 */
package com.solsaro.ui.circle;

import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageCircleCreateFragment_MembersInjector
    implements MembersInjector<ImageCircleCreateFragment> {
  private final Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider;

  public ImageCircleCreateFragment_MembersInjector(
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
    // The assert only runs when assertions are enabled, so otherwise a null provider is stored and
    // fails at the first get call.
    assert mUploadHistoryDaoHelperProvider != null;
    this.mUploadHistoryDaoHelperProvider = mUploadHistoryDaoHelperProvider;
  }

  public static MembersInjector<ImageCircleCreateFragment> create(
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
    return new ImageCircleCreateFragment_MembersInjector(mUploadHistoryDaoHelperProvider);
  }

  @Override
  public void injectMembers(ImageCircleCreateFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on each injection, so every fragment receives whatever instance the provider
    // returns at that moment.
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }

  public static void injectMUploadHistoryDaoHelper(
      ImageCircleCreateFragment instance,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
  	instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }
}
