/*
 * Fills the three DAO-helper fields of a PublicGroupListFragment, implementing Dagger's
 * MembersInjector contract. The constructor stores one provider per field, and create is a static
 * route to it. injectMembers writes a fresh get() from each provider into the fragment's
 * non-private fields. The static inject methods set one field from a provider the caller supplies.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KlassUserGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicGroupListFragment_MembersInjector implements MembersInjector<PublicGroupListFragment> {
  /**
   * There is one provider per fragment field, in the same order as injectMembers assigns them.
   */
  private final Provider<KlassUserGroupDaoHelper> mKlassUserGroupDaoHelperProvider;
  private final Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider;
  private final Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider;

  public PublicGroupListFragment_MembersInjector(
      Provider<KlassUserGroupDaoHelper> mKlassUserGroupDaoHelperProvider,
      Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider,
      Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider) {
    // The asserts run only with assertions enabled. Otherwise a null provider surfaces as a
    // NullPointerException in injectMembers.
    assert mKlassUserGroupDaoHelperProvider != null;
    this.mKlassUserGroupDaoHelperProvider = mKlassUserGroupDaoHelperProvider;
    assert mKindergartenDaoHelperProvider != null;
    this.mKindergartenDaoHelperProvider = mKindergartenDaoHelperProvider;
    assert mPublicGroupDaoHelperProvider != null;
    this.mPublicGroupDaoHelperProvider = mPublicGroupDaoHelperProvider;
  }

  /**
   * Static factory that does the same work as the constructor.
   */
  public static MembersInjector<PublicGroupListFragment> create(
      Provider<KlassUserGroupDaoHelper> mKlassUserGroupDaoHelperProvider,
      Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider,
      Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider) {
    return new PublicGroupListFragment_MembersInjector(
        mKlassUserGroupDaoHelperProvider, mKindergartenDaoHelperProvider, mPublicGroupDaoHelperProvider);
  }

  @Override
  public void injectMembers(PublicGroupListFragment instance) {
    // This check always runs, even with assertions disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields assigned after it keep their previous values.
    instance.mKlassUserGroupDaoHelper = mKlassUserGroupDaoHelperProvider.get();
    instance.mKindergartenDaoHelper = mKindergartenDaoHelperProvider.get();
    instance.mPublicGroupDaoHelper = mPublicGroupDaoHelperProvider.get();
  }

  /**
   * These setters skip the null check, so a null instance or provider throws on dereference.
   */
  public static void injectMKlassUserGroupDaoHelper(
      PublicGroupListFragment instance,
      Provider<KlassUserGroupDaoHelper> mKlassUserGroupDaoHelperProvider) {
    instance.mKlassUserGroupDaoHelper = mKlassUserGroupDaoHelperProvider.get();
  }

  public static void injectMKindergartenDaoHelper(
      PublicGroupListFragment instance,
      Provider<KindergartenDaoHelper> mKindergartenDaoHelperProvider) {
    instance.mKindergartenDaoHelper = mKindergartenDaoHelperProvider.get();
  }

  public static void injectMPublicGroupDaoHelper(
      PublicGroupListFragment instance,
      Provider<PublicGroupDaoHelper> mPublicGroupDaoHelperProvider) {
    instance.mPublicGroupDaoHelper = mPublicGroupDaoHelperProvider.get();
  }
}
