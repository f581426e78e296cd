/*
 * Injects an AddressFragment with an AddressPresenter and an AddressModel taken from the two
 * providers given at construction.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.AddressModel;
import com.valrobex.tigercloud.mvp.presenter.AddressPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressFragment_MembersInjector implements MembersInjector<AddressFragment> {
  private final Provider<AddressPresenter> mPresenterProvider;

  private final Provider<AddressModel> mModelProvider;

  public AddressFragment_MembersInjector(
      Provider<AddressPresenter> mPresenterProvider, Provider<AddressModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  /**
   * The static factory does exactly what the constructor does; the providers are stored, and
   * nothing is fetched until injectMembers.
   */
  public static MembersInjector<AddressFragment> create(
      Provider<AddressPresenter> mPresenterProvider, Provider<AddressModel> mModelProvider) {
    return new AddressFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(AddressFragment instance) {
    // The presenter is written before the model, each through the shared
    // BaseFragment_MembersInjector helpers.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
