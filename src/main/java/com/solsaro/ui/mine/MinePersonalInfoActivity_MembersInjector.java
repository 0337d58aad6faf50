/*
 * Dagger members injector that fills MinePersonalInfoActivity's three @Inject fields from
 * providers. The constructor, reached through create, keeps one provider per field; injectMembers
 * calls get() on each and assigns the result, and the static inject methods set one field each.
 */
package com.solsaro.ui.mine;

import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MinePersonalInfoActivity_MembersInjector
    implements MembersInjector<MinePersonalInfoActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;
  private final Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider;

  public MinePersonalInfoActivity_MembersInjector(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
    // These checks only run with JVM assertions enabled; otherwise a null provider is accepted and
    // fails on its first get().
    assert mUserRepositoryProvider != null;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
    assert mUploadHistoryDaoHelperProvider != null;
    this.mUploadHistoryDaoHelperProvider = mUploadHistoryDaoHelperProvider;
  }

  public static MembersInjector<MinePersonalInfoActivity> create(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
    return new MinePersonalInfoActivity_MembersInjector(
        mUserRepositoryProvider, mUserDaoHelperProvider, mUploadHistoryDaoHelperProvider);
  }

  @Override
  public void injectMembers(MinePersonalInfoActivity instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so the provider alone decides whether each activity gets a
    // shared or a fresh instance.
    instance.mUserRepository = mUserRepositoryProvider.get();
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }

  /**
   * Sets just this one field; the other two are left as they are.
   */
  public static void injectMUserRepository(
      MinePersonalInfoActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  public static void injectMUserDaoHelper(
      MinePersonalInfoActivity instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }

  public static void injectMUploadHistoryDaoHelper(
      MinePersonalInfoActivity instance,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }
}
