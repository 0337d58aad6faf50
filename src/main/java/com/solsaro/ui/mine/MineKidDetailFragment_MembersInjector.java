/*
 * Fills the three DAO helper fields of a MineKidDetailFragment from Dagger providers. The
 * constructor, or create, stores the providers. injectMembers then asks each provider for a value
 * and assigns it straight to the fragment's fields, which must therefore be visible within the
 * package. The static inject methods do the same for a single field when only that one needs
 * setting.
 */
package com.solsaro.ui.mine;

import com.solsaro.dao.daoHelpers.KlassKidDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineKidDetailFragment_MembersInjector implements MembersInjector<MineKidDetailFragment> {
  private final Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider;
  private final Provider<KlassKidDaoHelper> mKlassKidDaoHelperProvider;
  private final Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider;

  public MineKidDetailFragment_MembersInjector(
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider,
      Provider<KlassKidDaoHelper> mKlassKidDaoHelperProvider,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get().
    assert klassKidUserDaoHelperProvider != null;
    this.klassKidUserDaoHelperProvider = klassKidUserDaoHelperProvider;  
    assert mKlassKidDaoHelperProvider != null;
    this.mKlassKidDaoHelperProvider = mKlassKidDaoHelperProvider;  
    assert mUploadHistoryDaoHelperProvider != null;
    this.mUploadHistoryDaoHelperProvider = mUploadHistoryDaoHelperProvider;  
  }

  public static MembersInjector<MineKidDetailFragment> create(
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider,
      Provider<KlassKidDaoHelper> mKlassKidDaoHelperProvider,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {  
    // Factory form of the constructor, with the same checks in the same order.
    return new MineKidDetailFragment_MembersInjector(
        klassKidUserDaoHelperProvider, mKlassKidDaoHelperProvider, mUploadHistoryDaoHelperProvider);
  }

  @Override
  public void injectMembers(MineKidDetailFragment instance) {  
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fetches from the provider again, and whether that yields a shared or a fresh
    // helper depends on the provider's binding.
    instance.klassKidUserDaoHelper = klassKidUserDaoHelperProvider.get();  
    instance.mKlassKidDaoHelper = mKlassKidDaoHelperProvider.get();  
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();  
  }

  public static void injectKlassKidUserDaoHelper(
      MineKidDetailFragment instance,
      Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider) {
    // Sets only this field and leaves the other two as they are.
    instance.klassKidUserDaoHelper = klassKidUserDaoHelperProvider.get();
  }

  public static void injectMKlassKidDaoHelper(
      MineKidDetailFragment instance,
      Provider<KlassKidDaoHelper> mKlassKidDaoHelperProvider) {
    instance.mKlassKidDaoHelper = mKlassKidDaoHelperProvider.get();
  }

  public static void injectMUploadHistoryDaoHelper(
      MineKidDetailFragment instance,
      Provider<UploadHistoryDaoHelper> mUploadHistoryDaoHelperProvider) {
    instance.mUploadHistoryDaoHelper = mUploadHistoryDaoHelperProvider.get();
  }
}
