/*
 * Implements Dagger's MembersInjector for CirclesListFragment. It holds providers for a circle DAO
 * helper, a friend DAO helper and a circle repository. injectMembers takes one value from each
 * provider and assigns it to the fragment's package-visible fields, and each static inject method
 * sets one of those fields on its own.
 */
package com.solsaro.ui.circle;

import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.repositories.CircleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CirclesListFragment_MembersInjector implements MembersInjector<CirclesListFragment> {
    
    /**
     * Each provider is final and set once in the constructor, so one injector always supplies the
     * same three sources.
     */
    private final Provider<CircleDaoHelper> mCircleDaoHelperProvider;
    private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;
    private final Provider<CircleRepository> mCircleRepositoryProvider;

    public CirclesListFragment_MembersInjector(Provider<CircleDaoHelper> mCircleDaoHelperProvider,
            Provider<FriendDaoHelper> mFriendDaoHelperProvider,
            Provider<CircleRepository> mCircleRepositoryProvider) {
        // Null checks apply only when assertions are enabled; otherwise a null provider surfaces
        // later as a NullPointerException in injectMembers.
        assert mCircleDaoHelperProvider != null;
        this.mCircleDaoHelperProvider = mCircleDaoHelperProvider;
        assert mFriendDaoHelperProvider != null;
        this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
        assert mCircleRepositoryProvider != null;
        this.mCircleRepositoryProvider = mCircleRepositoryProvider;
    }

    public static MembersInjector<CirclesListFragment> create(Provider<CircleDaoHelper> mCircleDaoHelperProvider,
            Provider<FriendDaoHelper> mFriendDaoHelperProvider,
            Provider<CircleRepository> mCircleRepositoryProvider) {
        return new CirclesListFragment_MembersInjector(mCircleDaoHelperProvider, mFriendDaoHelperProvider, mCircleRepositoryProvider);
    }

    @Override
    public void injectMembers(CirclesListFragment instance) {
        // A null fragment is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // All three fields are set in this order; an exception from one provider leaves the later
        // fields unset.
        instance.mCircleDaoHelper = mCircleDaoHelperProvider.get();
        instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
        instance.mCircleRepository = mCircleRepositoryProvider.get();
    }

    /**
     * These static setters let a single field be injected without building an injector instance.
     */
    public static void injectMCircleDaoHelper(CirclesListFragment instance, Provider<CircleDaoHelper> mCircleDaoHelperProvider) {
        instance.mCircleDaoHelper = mCircleDaoHelperProvider.get();
    }

    public static void injectMFriendDaoHelper(CirclesListFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
        instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    }

    public static void injectMCircleRepository(CirclesListFragment instance, Provider<CircleRepository> mCircleRepositoryProvider) {
        instance.mCircleRepository = mCircleRepositoryProvider.get();
    }
}
