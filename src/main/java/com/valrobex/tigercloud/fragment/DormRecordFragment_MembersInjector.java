/*
 * Gives a DormRecordFragment the same presenter and model types as the dorm screen, DormPresenter
 * and DormModel, through the base-fragment injection helpers.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.DormModel;
import com.valrobex.tigercloud.mvp.presenter.DormPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DormRecordFragment_MembersInjector implements
    MembersInjector<DormRecordFragment> {
  private final Provider<DormPresenter> mPresenterProvider;

  private final Provider<DormModel> mModelProvider;

  public DormRecordFragment_MembersInjector(
      Provider<DormPresenter> mPresenterProvider, Provider<DormModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  /**
   * The injector only holds the providers; whether it shares objects with the dorm screen depends
   * on the providers passed in, not on this class.
   */
  public static MembersInjector<DormRecordFragment> create(
      Provider<DormPresenter> mPresenterProvider, Provider<DormModel> mModelProvider) {
    return new DormRecordFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(DormRecordFragment instance) {
    // The presenter and model are fetched anew and written, presenter first, on every
    // injectMembers call.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
