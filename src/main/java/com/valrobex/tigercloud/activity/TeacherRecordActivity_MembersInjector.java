/*
 * Fills a TeacherRecordActivity with a TeacherRecordPresenter and TeacherRecordModel drawn from
 * two Providers, via the base-activity injector helpers. Build it with create. Then call
 * injectMembers on each activity instance before that activity reads its presenter or model,
 * because both fields stay unset until injection runs.
 */
package com.valrobex.tigercloud.activity;

import com.valrobex.tigercloud.base.BaseMVPActivity_MembersInjector;
import com.valrobex.tigercloud.mvp.model.TeacherRecordModel;
import com.valrobex.tigercloud.mvp.presenter.TeacherRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeacherRecordActivity_MembersInjector
    implements MembersInjector<TeacherRecordActivity> {
  private final Provider<TeacherRecordPresenter> mPresenterProvider;

  private final Provider<TeacherRecordModel> mModelProvider;

  public TeacherRecordActivity_MembersInjector(
      Provider<TeacherRecordPresenter> mPresenterProvider,
      Provider<TeacherRecordModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<TeacherRecordActivity> create(
      Provider<TeacherRecordPresenter> mPresenterProvider,
      Provider<TeacherRecordModel> mModelProvider) {
    return new TeacherRecordActivity_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(TeacherRecordActivity instance) {
    // The presenter is stored first and the model second, each fetched from its provider at this
    // moment.
    BaseMVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseMVPActivity_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
