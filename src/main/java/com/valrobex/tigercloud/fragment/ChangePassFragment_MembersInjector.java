/*
 * Sets a ChangePassFragment's presenter and model from a ChangePassPresenter provider and a
 * ChangePassModel provider, using the base-fragment injection helpers.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.ChangePassModel;
import com.valrobex.tigercloud.mvp.presenter.ChangePassPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePassFragment_MembersInjector implements MembersInjector<ChangePassFragment> {
  private final Provider<ChangePassPresenter> mPresenterProvider;

  private final Provider<ChangePassModel> mModelProvider;

  public ChangePassFragment_MembersInjector(
      Provider<ChangePassPresenter> mPresenterProvider, Provider<ChangePassModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  /**
   * Equivalent to the constructor: the providers are kept as given, and each injection calls them
   * afresh.
   */
  public static MembersInjector<ChangePassFragment> create(
      Provider<ChangePassPresenter> mPresenterProvider, Provider<ChangePassModel> mModelProvider) {
    return new ChangePassFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(ChangePassFragment instance) {
    // A new get() on each provider per call means two fragments may receive separate or shared
    // objects, depending on the provider.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
