/*
 * Gives a ClassworkFragment a MainPresenter and a MainModel, delegating the field writes to
 * BaseFragment_MembersInjector.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.MainModel;
import com.valrobex.tigercloud.mvp.presenter.MainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassworkFragment_MembersInjector implements MembersInjector<ClassworkFragment> {
  private final Provider<MainPresenter> mPresenterProvider;

  private final Provider<MainModel> mModelProvider;

  public ClassworkFragment_MembersInjector(
      Provider<MainPresenter> mPresenterProvider, Provider<MainModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ClassworkFragment> create(
      Provider<MainPresenter> mPresenterProvider, Provider<MainModel> mModelProvider) {
    return new ClassworkFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(ClassworkFragment instance) {
    // These are the same presenter and model types that another screen could also receive, and
    // each injection draws from the providers anew.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
