/*
 * Injects a CodeFragment with a CheckCodePresenter and a CheckCodeModel, pulled from the two
 * stored providers whenever injectMembers runs.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.CheckCodeModel;
import com.valrobex.tigercloud.mvp.presenter.CheckCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CodeFragment_MembersInjector implements MembersInjector<CodeFragment> {
  private final Provider<CheckCodePresenter> mPresenterProvider;

  private final Provider<CheckCodeModel> mModelProvider;

  public CodeFragment_MembersInjector(
      Provider<CheckCodePresenter> mPresenterProvider, Provider<CheckCodeModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  /**
   * The factory only stores the providers; fetching is postponed until a fragment instance is
   * injected.
   */
  public static MembersInjector<CodeFragment> create(
      Provider<CheckCodePresenter> mPresenterProvider, Provider<CheckCodeModel> mModelProvider) {
    return new CodeFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(CodeFragment instance) {
    // The presenter and model are written through the shared base-fragment helpers, presenter
    // first.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
