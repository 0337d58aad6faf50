/*
 * Dagger factory that builds a new UserDaoHelper on each get() call, taking the DaoSession from
 * the provider at that moment; create() wraps a provider in this factory.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.parent.DaoSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDaoHelper_Factory implements Factory<UserDaoHelper> {
    private final Provider<DaoSession> daoSessionProvider;

    public UserDaoHelper_Factory(Provider<DaoSession> daoSessionProvider) {
        // A null provider is rejected here only when Java assertions are enabled.
        assert daoSessionProvider != null;
        this.daoSessionProvider = daoSessionProvider;
    }

    @Override
    public UserDaoHelper get() {
        return new UserDaoHelper(daoSessionProvider.get());
    }

    public static Factory<UserDaoHelper> create(Provider<DaoSession> daoSessionProvider) {
        return new UserDaoHelper_Factory(daoSessionProvider);
    }
}
