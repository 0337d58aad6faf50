/*
 * Builds PublicGroupDaoHelper instances for dependency injection. Each call to get() asks the four
 * providers for their values at that moment, constructs a new helper from them, then passes it
 * through the members injector, which returns the same instance. Providers are held rather than
 * values, so whether two helpers share a DaoSession or sibling helper depends on how those
 * providers are scoped.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PublicGroupDaoHelper_Factory implements Factory<PublicGroupDaoHelper> {
  private final MembersInjector<PublicGroupDaoHelper> publicGroupDaoHelperMembersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserDaoHelper> userDaoHelperProvider;
  private final Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider;
  private final Provider<ChatDaoHelper> chatDaoHelperProvider;

  public PublicGroupDaoHelper_Factory(
      MembersInjector<PublicGroupDaoHelper> publicGroupDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> userDaoHelperProvider,
      Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider,
      Provider<ChatDaoHelper> chatDaoHelperProvider) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled;
    // otherwise a null provider fails later, on the first get().
    assert publicGroupDaoHelperMembersInjector != null;
    this.publicGroupDaoHelperMembersInjector = publicGroupDaoHelperMembersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert userDaoHelperProvider != null;
    this.userDaoHelperProvider = userDaoHelperProvider;
    assert publicGroupToUserDaoHelperProvider != null;
    this.publicGroupToUserDaoHelperProvider = publicGroupToUserDaoHelperProvider;
    assert chatDaoHelperProvider != null;
    this.chatDaoHelperProvider = chatDaoHelperProvider;
  }

  @Override
  public PublicGroupDaoHelper get() {
    // Constructor injection happens first, followed by any field or method injection through the
    // members injector.
    return MembersInjectors.injectMembers(
        publicGroupDaoHelperMembersInjector,
        new PublicGroupDaoHelper(
            daoSessionProvider.get(),
            userDaoHelperProvider.get(),
            publicGroupToUserDaoHelperProvider.get(),
            chatDaoHelperProvider.get()));
  }

  /**
   * Static entry point that wraps the given injector and providers; no provider is called until
   * get().
   */
  public static Factory<PublicGroupDaoHelper> create(
      MembersInjector<PublicGroupDaoHelper> publicGroupDaoHelperMembersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<UserDaoHelper> userDaoHelperProvider,
      Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider,
      Provider<ChatDaoHelper> chatDaoHelperProvider) {
    return new PublicGroupDaoHelper_Factory(
        publicGroupDaoHelperMembersInjector,
        daoSessionProvider,
        userDaoHelperProvider,
        publicGroupToUserDaoHelperProvider,
        chatDaoHelperProvider);
  }
}
