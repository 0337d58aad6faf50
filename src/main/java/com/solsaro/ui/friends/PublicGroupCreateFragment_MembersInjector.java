/*
 * Dagger members injector for the group creation fragment: it holds one provider per @Inject field
 * and, in injectMembers, writes a value from each provider into the three DAO helper fields.
 * create is the factory entry point, and the static inject methods each set a single field from a
 * given provider.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupToUserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicGroupCreateFragment_MembersInjector implements MembersInjector<PublicGroupCreateFragment> {
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
  private final Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider;
  private final Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider;

  public PublicGroupCreateFragment_MembersInjector(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider, Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider) {  
    // The asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later on get().
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    assert mPublicGroupDaoHelperProvider != null;
    this.mPublicGroupDaoHelperProvider = mPublicGroupDaoHelperProvider;
    assert publicGroupToUserDaoHelperProvider != null;
    this.publicGroupToUserDaoHelperProvider = publicGroupToUserDaoHelperProvider;
  }

  public static MembersInjector<PublicGroupCreateFragment> create(Provider<FriendDaoHelper> mFriendDaoHelperProvider, Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider, Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider) {  
      return new PublicGroupCreateFragment_MembersInjector(mFriendDaoHelperProvider, mPublicGroupDaoHelperProvider, publicGroupToUserDaoHelperProvider);
  }

  @Override
  public void injectMembers(PublicGroupCreateFragment instance) {  
    // A null instance is rejected with a descriptive NullPointerException before any provider is
    // asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether helpers are shared between fragments
    // depends on the provider's scope.
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    instance.mPublicGroupDaoHelper = mPublicGroupDaoHelperProvider.get();
    instance.publicGroupToUserDaoHelper = publicGroupToUserDaoHelperProvider.get();
  }

  /**
   * Per-field variant with no null check; a null instance fails on the field write.
   */
  public static void injectMFriendDaoHelper(PublicGroupCreateFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {  
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  public static void injectMPublicGroupDaoHelper(PublicGroupCreateFragment instance, Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider) {  
    instance.mPublicGroupDaoHelper = mPublicGroupDaoHelperProvider.get();
  }

  public static void injectPublicGroupToUserDaoHelper(PublicGroupCreateFragment instance, Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider) {  
    instance.publicGroupToUserDaoHelper = publicGroupToUserDaoHelperProvider.get();
  }
}
