/*
 * Sets MineKIdsFragment's two injected fields, mKlassKidUserDaoHelper and mKlassKidRepository,
 * from their providers. injectMembers throws NullPointerException for a null fragment, then
 * assigns both fields with one provider call each. Each static method assigns a single field
 * without the null check, and create only wraps the constructor. The asserts in the constructor
 * take effect only when assertions are enabled.
 */
package com.solsaro.android.parent2.activity.mine;

import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.repositories.KlassKidRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineKIdsFragment_MembersInjector implements MembersInjector<MineKIdsFragment> {
  private final Provider<KlassKidUserDaoHelper> mKlassKidUserDaoHelperProvider;

  private final Provider<KlassKidRepository> mKlassKidRepositoryProvider;

  public MineKIdsFragment_MembersInjector(Provider<KlassKidUserDaoHelper> mKlassKidUserDaoHelperProvider, Provider<KlassKidRepository> mKlassKidRepositoryProvider) {  
    assert mKlassKidUserDaoHelperProvider != null;
    this.mKlassKidUserDaoHelperProvider = mKlassKidUserDaoHelperProvider;  
    assert mKlassKidRepositoryProvider != null;
    this.mKlassKidRepositoryProvider = mKlassKidRepositoryProvider;
  }

  public static MembersInjector<MineKIdsFragment> create(Provider<KlassKidUserDaoHelper> mKlassKidUserDaoHelperProvider, Provider<KlassKidRepository> mKlassKidRepositoryProvider) {
    return new MineKIdsFragment_MembersInjector(mKlassKidUserDaoHelperProvider, mKlassKidRepositoryProvider);
  }

  @Override
  public void injectMembers(MineKIdsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is read from its provider per call, so the binding's scope decides whether
    // fragments share one helper and one repository.
    instance.mKlassKidUserDaoHelper = mKlassKidUserDaoHelperProvider.get();  
    instance.mKlassKidRepository = mKlassKidRepositoryProvider.get();
  }

  public static void injectMKlassKidUserDaoHelper(MineKIdsFragment instance, Provider<KlassKidUserDaoHelper> mKlassKidUserDaoHelperProvider) {
    instance.mKlassKidUserDaoHelper = mKlassKidUserDaoHelperProvider.get();
  }

  public static void injectMKlassKidRepository(MineKIdsFragment instance, Provider<KlassKidRepository> mKlassKidRepositoryProvider) {
    instance.mKlassKidRepository = mKlassKidRepositoryProvider.get();
  }
}
