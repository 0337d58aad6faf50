/*
 * Puts a UserRepository into TabFragmentMine's package-private field through Dagger's
 * MembersInjector interface. create wraps a Provider; injectMembers rejects a null target and then
 * sets the field, and the static helper does the same for any given instance and provider.
 */
package com.solsaro.android.parent2.activity.mine;

import com.solsaro.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabFragmentMine_MembersInjector implements MembersInjector<TabFragmentMine> {
    private final Provider<UserRepository> mUserRepositoryProvider;

    public TabFragmentMine_MembersInjector(Provider<UserRepository> mUserRepositoryProvider) {  
        // The assert only runs when assertions are enabled; otherwise a null provider fails later,
        // at injection time.
        assert mUserRepositoryProvider != null;
        this.mUserRepositoryProvider = mUserRepositoryProvider;
    }

    public static MembersInjector<TabFragmentMine> create(Provider<UserRepository> mUserRepositoryProvider) {  
        return new TabFragmentMine_MembersInjector(mUserRepositoryProvider);
    }

    @Override
    public void injectMembers(TabFragmentMine instance) {  
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        
// Each injection calls get(), so whether fragments share one repository depends on the provider's
// scope.
instance.mUserRepository = mUserRepositoryProvider.get();
      
    }

	public static void injectMUserRepository(TabFragmentMine instance, Provider<UserRepository> mUserRepositoryProvider) {  
        instance.mUserRepository = mUserRepositoryProvider.get();
    }
}
