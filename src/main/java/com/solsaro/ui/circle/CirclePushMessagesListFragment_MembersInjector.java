/*
 * Implements Dagger's MembersInjector for the push-message list fragment. It keeps providers for
 * the two DAO helpers and, in injectMembers, takes one value from each and writes it into the
 * fragment's package-visible fields. The static inject methods set a single field from a given
 * provider.
 */
package com.solsaro.ui.circle;

import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CirclePushMessagesListFragment_MembersInjector
        implements MembersInjector<CirclePushMessagesListFragment> {
    private final Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider;
    private final Provider<FriendDaoHelper> mFriendDaoHelperProvider;

    public CirclePushMessagesListFragment_MembersInjector(
            Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider,
            Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
        // Asserts run only when assertions are enabled, so otherwise a null provider is stored and
        // fails later in injectMembers.
        assert mCircleNewMessageDaoHelperProvider != null;
        this.mCircleNewMessageDaoHelperProvider = mCircleNewMessageDaoHelperProvider;
        assert mFriendDaoHelperProvider != null;
        this.mFriendDaoHelperProvider = mFriendDaoHelperProvider;
    }

    public static MembersInjector<CirclePushMessagesListFragment> create(
            Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider,
            Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
        return new CirclePushMessagesListFragment_MembersInjector(
                mCircleNewMessageDaoHelperProvider, mFriendDaoHelperProvider);
    }

    @Override
    public void injectMembers(CirclePushMessagesListFragment instance) {
        // A null target fails at once with a descriptive message instead of a bare field-access
        // error.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whether get returns a shared or a new helper depends on the binding's scope in the
        // component.
        instance.mCircleNewMessageDaoHelper = mCircleNewMessageDaoHelperProvider.get();
        instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    }

    /**
     * Sets just this one field, without touching mFriendDaoHelper.
     */
    public static void injectMCircleNewMessageDaoHelper(
            CirclePushMessagesListFragment instance,
            Provider<CircleNewMessageDaoHelper> mCircleNewMessageDaoHelperProvider) {
        instance.mCircleNewMessageDaoHelper = mCircleNewMessageDaoHelperProvider.get();
    }

    public static void injectMFriendDaoHelper(
            CirclePushMessagesListFragment instance, Provider<FriendDaoHelper> mFriendDaoHelperProvider) {
        instance.mFriendDaoHelper = mFriendDaoHelperProvider.get();
    }
}
