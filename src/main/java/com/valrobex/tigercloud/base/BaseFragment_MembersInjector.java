/*
 * Sets the presenter and model fields of a BaseFragment from two providers. The constructor and
 * create only store the providers. injectMembers asks each provider once per call, presenter
 * first, and assigns the results through the static setters, which write the fields directly.
 * BaseFragment.onCreate reads both fields right after injection to join them, so both must be set
 * by then.
 */
package com.valrobex.tigercloud.base;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and model fields that BaseFragment declares. Screens' own injectors and
 * DaggerActivityComponent call the static methods for the fields their screen inherits.
 */
public final class BaseFragment_MembersInjector<P extends BaseContract.BasePresenter, M extends BaseContract.BaseModel> implements MembersInjector<BaseFragment<P, M>> {
  private final Provider<P> mPresenterProvider;

  private final Provider<M> mModelProvider;

  public BaseFragment_MembersInjector(Provider<P> mPresenterProvider, Provider<M> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static <P extends BaseContract.BasePresenter, M extends BaseContract.BaseModel> MembersInjector<BaseFragment<P, M>> create(
      Provider<P> mPresenterProvider, Provider<M> mModelProvider) {
    return new BaseFragment_MembersInjector<P, M>(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(BaseFragment<P, M> instance) {
    // Each get() may return a new object or a shared one, depending on how the provider is bound.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMModel(instance, mModelProvider.get());
  }

  public static <P extends BaseContract.BasePresenter, M extends BaseContract.BaseModel> void injectMPresenter(
      BaseFragment<P, M> instance, P mPresenter) {
    // This direct write works because the field is a public @JvmField.
    instance.mPresenter = mPresenter;
  }

  public static <P extends BaseContract.BasePresenter, M extends BaseContract.BaseModel> void injectMModel(
      BaseFragment<P, M> instance, M mModel) {
    instance.mModel = mModel;
  }
}
