/*
 * Supplies an AttendanceDetailFragment with a StudentAttendancePresenter and a
 * StudentAttendanceModel, fetched from the stored providers on every injectMembers call.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.StudentAttendanceModel;
import com.valrobex.tigercloud.mvp.presenter.StudentAttendancePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendanceDetailFragment_MembersInjector implements
    MembersInjector<AttendanceDetailFragment> {
  private final Provider<StudentAttendancePresenter> mPresenterProvider;

  private final Provider<StudentAttendanceModel> mModelProvider;

  public AttendanceDetailFragment_MembersInjector(
      Provider<StudentAttendancePresenter> mPresenterProvider,
      Provider<StudentAttendanceModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  /**
   * Builds an injector that only holds the providers; no presenter or model is created until an
   * instance is injected.
   */
  public static MembersInjector<AttendanceDetailFragment> create(
      Provider<StudentAttendancePresenter> mPresenterProvider,
      Provider<StudentAttendanceModel> mModelProvider) {
    return new AttendanceDetailFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(AttendanceDetailFragment instance) {
    // The two values are fetched and written one after another, presenter first, through the
    // shared base-fragment helpers.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
