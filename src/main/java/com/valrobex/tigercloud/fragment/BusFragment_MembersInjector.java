/*
 * Injects a BusFragment with a BusPresenter and a BusModel, obtained from Dagger providers each
 * time injection runs.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.BusModel;
import com.valrobex.tigercloud.mvp.presenter.BusPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusFragment_MembersInjector implements MembersInjector<BusFragment> {
  private final Provider<BusPresenter> mPresenterProvider;

  private final Provider<BusModel> mModelProvider;

  public BusFragment_MembersInjector(
      Provider<BusPresenter> mPresenterProvider, Provider<BusModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<BusFragment> create(Provider<BusPresenter> mPresenterProvider,
      Provider<BusModel> mModelProvider) {
    return new BusFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(BusFragment instance) {
    // Both writes go through BaseFragment_MembersInjector, so the fields being set are the ones
    // this fragment inherits.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
