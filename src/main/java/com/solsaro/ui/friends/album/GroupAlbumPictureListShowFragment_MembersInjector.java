/*
 * Dagger members injector for the album picture list fragment. It keeps one provider per injected
 * field and, in injectMembers, takes a value from each and writes it into the fragment. The
 * repository and picture helper fields are not declared in GroupAlbumPictureListShowFragment, so
 * they are inherited; this injector fills them together with the class's own
 * mChatGroupAlbumDaoHelper.
 */
package com.solsaro.ui.friends.album;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureDaoHelper;
import com.solsaro.repositories.ChatGroupAlbumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAlbumPictureListShowFragment_MembersInjector implements MembersInjector<GroupAlbumPictureListShowFragment> {
  private final Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider;
  private final Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider;
  private final Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider;

  public GroupAlbumPictureListShowFragment_MembersInjector(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {  
    // These asserts only check when assertions are enabled; otherwise a null provider fails later,
    // at get() in injectMembers.
    assert mChatGroupAlbumRepositoryProvider != null;
    this.mChatGroupAlbumRepositoryProvider = mChatGroupAlbumRepositoryProvider;  
    assert mChatGroupAlbumPictureDaoHelperProvider != null;
    this.mChatGroupAlbumPictureDaoHelperProvider = mChatGroupAlbumPictureDaoHelperProvider;  
    assert mChatGroupAlbumDaoHelperProvider != null;
    this.mChatGroupAlbumDaoHelperProvider = mChatGroupAlbumDaoHelperProvider;
  }

  public static MembersInjector<GroupAlbumPictureListShowFragment> create(Provider<ChatGroupAlbumRepository> mChatGroupAlbumRepositoryProvider, Provider<ChatGroupAlbumPictureDaoHelper> mChatGroupAlbumPictureDaoHelperProvider, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {  
      return new GroupAlbumPictureListShowFragment_MembersInjector(mChatGroupAlbumRepositoryProvider, mChatGroupAlbumPictureDaoHelperProvider, mChatGroupAlbumDaoHelperProvider);
  }

  @Override
  public void injectMembers(GroupAlbumPictureListShowFragment instance) {
    // A null target fails fast with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mChatGroupAlbumRepository = mChatGroupAlbumRepositoryProvider.get();
    instance.mChatGroupAlbumPictureDaoHelper = mChatGroupAlbumPictureDaoHelperProvider.get();
    instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
  }

  /**
   * Sets only mChatGroupAlbumDaoHelper and leaves the two inherited fields as they are.
   */
  public static void injectMChatGroupAlbumDaoHelper(GroupAlbumPictureListShowFragment instance, Provider<ChatGroupAlbumDaoHelper> mChatGroupAlbumDaoHelperProvider) {
    instance.mChatGroupAlbumDaoHelper = mChatGroupAlbumDaoHelperProvider.get();
  }
}
