/*
 * Supplies PublicGroupToUserDaoHelper for dependency injection: get() takes a DaoSession from its
 * provider on each call, builds a new helper with it, and runs the members injector on that
 * instance before returning it. create() is the static way to obtain the factory.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PublicGroupToUserDaoHelper_Factory implements Factory<PublicGroupToUserDaoHelper> {
  private final MembersInjector<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;

  public PublicGroupToUserDaoHelper_Factory(
      MembersInjector<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {
    // The asserts check for nulls only when assertions are enabled.
    assert publicGroupToUserDaoHelperMembersInjector != null;
    this.publicGroupToUserDaoHelperMembersInjector = publicGroupToUserDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public PublicGroupToUserDaoHelper get() {
    return MembersInjectors.injectMembers(
        publicGroupToUserDaoHelperMembersInjector,
        new PublicGroupToUserDaoHelper(daoSessionProvider.get()));
  }

  public static Factory<PublicGroupToUserDaoHelper> create(
      MembersInjector<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider) {
    return new PublicGroupToUserDaoHelper_Factory(
        publicGroupToUserDaoHelperMembersInjector, daoSessionProvider);
  }
}
