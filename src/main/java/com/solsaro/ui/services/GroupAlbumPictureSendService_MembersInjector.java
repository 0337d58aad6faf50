/*
 * Dagger members injector that fills the service's three @Inject fields from providers. The
 * service's component calls it from onStartCommand, after the providers are given once at
 * construction.
 */
package com.solsaro.ui.services;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.repositories.ChatGroupAlbumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumPictureSendService_MembersInjector implements MembersInjector<GroupAlbumPictureSendService> {
  /**
   * One provider per injected field, held for the injector's lifetime and asked again on each
   * injection.
   */
  private final Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider;
  private final Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider;
  private final Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider;

  public GroupAlbumPictureSendService_MembersInjector(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider, Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert mChatGroupAlbumRepositoryProvider != null;
    this.mChatGroupAlbumRepositoryProvider = mChatGroupAlbumRepositoryProvider;
    assert mChatGroupAlbumPictureSendTaskDaoHelperProvider != null;
    this.mChatGroupAlbumPictureSendTaskDaoHelperProvider = mChatGroupAlbumPictureSendTaskDaoHelperProvider;
    assert mUploadHistoryDaoHelperProvider != null;
    this.mUploadHistoryDaoHelperProvider = mUploadHistoryDaoHelperProvider;
  }

  /**
   * Static factory matching the constructor, used by generated component code.
   */
  public static MembersInjector<GroupAlbumPictureSendService> create(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider, Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
      return new GroupAlbumPictureSendService_MembersInjector(mChatGroupAlbumRepositoryProvider, mChatGroupAlbumPictureSendTaskDaoHelperProvider, mUploadHistoryDaoHelperProvider);
  }

  @Override
  public void injectMembers(GroupAlbumPictureSendService instance) {  
    // A null service throws at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so whether the service gets the same instance every time
    // depends on the provider's scoping.
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
    instance.mChatGroupAlbumPictureSendTaskDaoHelper = mChatGroupAlbumPictureSendTaskDaoHelperProvider.get();
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }

  /**
   * Sets just one field, leaving the other two as they are.
   */
  public static void injectMChatGroupAlbumRepository(GroupAlbumPictureSendService instance, Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider) {  
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
  }

  public static void injectMChatGroupAlbumPictureSendTaskDaoHelper(GroupAlbumPictureSendService instance, Provider<ChatGroupAlbumPictureSendTaskDaoHelper> mChatGroupAlbumPictureSendTaskDaoHelperProvider) {  
    instance.mChatGroupAlbumPictureSendTaskDaoHelper = mChatGroupAlbumPictureSendTaskDaoHelperProvider.get();
  }

  public static void injectMUploadHistoryDaoHelper(GroupAlbumPictureSendService instance, Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }
}
