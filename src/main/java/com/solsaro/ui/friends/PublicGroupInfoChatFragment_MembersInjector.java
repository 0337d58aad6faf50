/*
 * Fills the DAO-helper fields of a PublicGroupInfoChatFragment, implementing Dagger's
 * MembersInjector contract. The constructor stores five providers, and create is a static route to
 * that constructor. injectMembers takes a value from each provider and writes it straight into six
 * fragment fields, so those fields must not be private. The PublicGroupDaoHelper provider feeds
 * two of the fields. The static inject methods each set a single field from a provider the caller
 * passes in.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupToUserDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicGroupInfoChatFragment_MembersInjector implements MembersInjector<PublicGroupInfoChatFragment> {
  /**
   * This single provider feeds both mPublicGroupDaoHelper and publicGroupDaoHelper. Because get()
   * is called once for each field, the two fields hold the same object only if the provider
   * returns a shared instance.
   */
  private final Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider;
  private final Provider<UserDaoHelper> mUserDaoHelperProvider;
  private final Provider<ChatDaoHelper> mChatDaoHelperProvider;  private final Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider;
  private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

  public PublicGroupInfoChatFragment_MembersInjector(
      Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<ChatDaoHelper> mChatDaoHelperProvider,
      Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    // These asserts only run when the JVM has assertions enabled. Without them, a null provider is
    // stored here and only fails later, with a NullPointerException when injectMembers calls get()
    // on it.
    assert mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider != null;
    this.mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider = mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider;
    assert mUserDaoHelperProvider != null;
    this.mUserDaoHelperProvider = mUserDaoHelperProvider;
    assert mChatDaoHelperProvider != null;
    this.mChatDaoHelperProvider = mChatDaoHelperProvider;
    assert publicGroupToUserDaoHelperProvider != null;
    this.publicGroupToUserDaoHelperProvider = publicGroupToUserDaoHelperProvider;
    assert mFriendDaoHelperProvider != null;
    this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
  }

  /**
   * Static factory that does the same work as the constructor, including the same null asserts.
   */
  public static MembersInjector<PublicGroupInfoChatFragment> create(
      Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider,
      Provider<UserDaoHelper> mUserDaoHelperProvider,
      Provider<ChatDaoHelper> mChatDaoHelperProvider,
      Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider,
      Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    return new PublicGroupInfoChatFragment_MembersInjector(
        mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider, mUserDaoHelperProvider, mChatDaoHelperProvider, publicGroupToUserDaoHelperProvider, mFriendDaoHelperProvider);
  }

  @Override
  public void injectMembers(PublicGroupInfoChatFragment instance) {
    // Unlike the provider asserts, this check always runs, so a null fragment fails fast with a
    // clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order, one get() per field. Any provider that throws leaves
    // the fields after it unset.
    instance.mPublicGroupDaoHelper = mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider.get();
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
    instance.mChatDaoHelper = mChatDaoHelperProvider.get();
    instance.publicGroupToUserDaoHelper = publicGroupToUserDaoHelperProvider.get();
    // This is the second get() on the same provider used for mPublicGroupDaoHelper above.
    instance.publicGroupDaoHelper = mPublicGroupDaoHelperAndPublicGroupDaoHelperProvider.get();
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }

  /**
   * The static setters do not null-check instance or provider. A null for either throws
   * NullPointerException on the dereference.
   */
  public static void injectMPublicGroupDaoHelper(
      PublicGroupInfoChatFragment instance,
      Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider) {
    instance.mPublicGroupDaoHelper = mPublicGroupDaoHelperProvider.get();
  }

  public static void injectMUserDaoHelper(
      PublicGroupInfoChatFragment instance, Provider<UserDaoHelper> mUserDaoHelperProvider) {
    instance.mUserDaoHelper = mUserDaoHelperProvider.get();
  }

  public static void injectMChatDaoHelper(
      PublicGroupInfoChatFragment instance, Provider<ChatDaoHelper> mChatDaoHelperProvider) {
    instance.mChatDaoHelper = mChatDaoHelperProvider.get();
  }

  public static void injectPublicGroupToUserDaoHelper(
      PublicGroupInfoChatFragment instance,
      Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider) {
    instance.publicGroupToUserDaoHelper = publicGroupToUserDaoHelperProvider.get();
  }

  /**
   * This setter takes its own provider, so unlike injectMembers it can fill publicGroupDaoHelper
   * from a different source than mPublicGroupDaoHelper.
   */
  public static void injectPublicGroupDaoHelper(
      PublicGroupInfoChatFragment instance,
      Provider<PublicGroupDaoHelper> publicGroupDaoHelperProvider) {
    instance.publicGroupDaoHelper = publicGroupDaoHelperProvider.get();
  }

  public static void injectMFriendDaoHelper(
      PublicGroupInfoChatFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
    instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
  }
}
