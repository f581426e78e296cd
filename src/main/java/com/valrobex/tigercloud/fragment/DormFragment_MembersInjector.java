/*
 * Injects a DormFragment with a DormPresenter and a DormModel from the providers held since
 * construction.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.DormModel;
import com.valrobex.tigercloud.mvp.presenter.DormPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DormFragment_MembersInjector implements MembersInjector<DormFragment> {
  private final Provider<DormPresenter> mPresenterProvider;

  private final Provider<DormModel> mModelProvider;

  public DormFragment_MembersInjector(
      Provider<DormPresenter> mPresenterProvider, Provider<DormModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DormFragment> create(Provider<DormPresenter> mPresenterProvider,
      Provider<DormModel> mModelProvider) {
    return new DormFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(DormFragment instance) {
    // Each call fetches new values from the providers, so reinjecting the same fragment replaces
    // both fields with whatever the providers return.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
