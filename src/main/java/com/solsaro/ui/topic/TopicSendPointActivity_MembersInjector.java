/*
 * Dagger member injector that fills TopicSendPointActivity's package-visible mUserRepository field
 * from a provider, asking the provider for a value on each injection.
 */
package com.solsaro.ui.topic;

import com.solsaro.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSendPointActivity_MembersInjector implements MembersInjector<TopicSendPointActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  public TopicSendPointActivity_MembersInjector(Provider<UserRepository> mUserRepositoryProvider) {  
    assert mUserRepositoryProvider != null;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  public static MembersInjector<TopicSendPointActivity> create(Provider<UserRepository> mUserRepositoryProvider) {  
    return new TopicSendPointActivity_MembersInjector(mUserRepositoryProvider);
  }

  @Override
  public void injectMembers(TopicSendPointActivity instance) {  
     // A null target fails at once with an explicit message instead of failing on the field write.
     if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  /**
   * Static variant that injects only this one field, without the null check done in injectMembers.
   */
  public static void injectMUserRepository(TopicSendPointActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
