/*
 * Sets the presenter and model fields of a BaseMVPActivity from two providers. The constructor and
 * create only keep the providers. injectMembers asks each provider once per call, presenter first,
 * then model, and hands the results to the static setters. Those setters assign the fields
 * directly, so the fields must be visible from this package.
 */
package com.valrobex.tigercloud.base;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and model fields that BaseMVPActivity declares. Screens' own injectors and
 * DaggerActivityComponent call the static methods for the fields their screen inherits.
 */
public final class BaseMVPActivity_MembersInjector<P extends BaseContract.BasePresenter, M extends BaseContract.BaseModel> implements MembersInjector<BaseMVPActivity<P, M>> {
  private final Provider<P> mPresenterProvider;

  private final Provider<M> mModelProvider;

  public BaseMVPActivity_MembersInjector(Provider<P> mPresenterProvider, Provider<M> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static <P extends BaseContract.BasePresenter, M extends BaseContract.BaseModel> MembersInjector<BaseMVPActivity<P, M>> create(
      Provider<P> mPresenterProvider, Provider<M> mModelProvider) {
    return new BaseMVPActivity_MembersInjector<P, M>(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(BaseMVPActivity<P, M> instance) {
    // Calling injectMembers again replaces both fields with whatever the providers give next.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMModel(instance, mModelProvider.get());
  }

  public static <P extends BaseContract.BasePresenter, M extends BaseContract.BaseModel> void injectMPresenter(
      BaseMVPActivity<P, M> instance, P mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static <P extends BaseContract.BasePresenter, M extends BaseContract.BaseModel> void injectMModel(
      BaseMVPActivity<P, M> instance, M mModel) {
    instance.mModel = mModel;
  }
}
