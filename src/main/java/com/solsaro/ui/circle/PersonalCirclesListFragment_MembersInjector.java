/*
 * Fills the mCircleDaoHelper field of a PersonalCirclesListFragment from a Provider, calling get()
 * anew on each injectMembers call and throwing NullPointerException for a null fragment.
 */
package com.solsaro.ui.circle;

import com.solsaro.dao.daoHelpers.CircleDaoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalCirclesListFragment_MembersInjector implements MembersInjector<PersonalCirclesListFragment> {
  private final Provider<CircleDaoHelper> mCircleDaoHelperProvider;

  public PersonalCirclesListFragment_MembersInjector(
      Provider<CircleDaoHelper> mCircleDaoHelperProvider) {
    assert mCircleDaoHelperProvider != null;
    this.mCircleDaoHelperProvider = mCircleDaoHelperProvider;
  }

  public static MembersInjector<PersonalCirclesListFragment> create(
      Provider<CircleDaoHelper> mCircleDaoHelperProvider) {
    return new PersonalCirclesListFragment_MembersInjector(mCircleDaoHelperProvider);
  }

  @Override
  public void injectMembers(PersonalCirclesListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this is a new or a shared helper depends on how the Provider is scoped.
    instance.mCircleDaoHelper = mCircleDaoHelperProvider.get();
  }
}
