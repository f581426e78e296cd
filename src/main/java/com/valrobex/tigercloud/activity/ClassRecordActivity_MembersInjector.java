/*
 * Fills a ClassRecordActivity's presenter and model fields with a ClassRecordPresenter and
 * ClassRecordModel drawn from two Providers. It stores them through the base-activity injector
 * helpers, presenter first. Build it with create and call injectMembers on each activity instance
 * before the activity uses those fields.
 */
package com.valrobex.tigercloud.activity;

import com.valrobex.tigercloud.base.BaseMVPActivity_MembersInjector;
import com.valrobex.tigercloud.mvp.model.ClassRecordModel;
import com.valrobex.tigercloud.mvp.presenter.ClassRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassRecordActivity_MembersInjector
    implements MembersInjector<ClassRecordActivity> {
  private final Provider<ClassRecordPresenter> mPresenterProvider;

  private final Provider<ClassRecordModel> mModelProvider;

  public ClassRecordActivity_MembersInjector(Provider<ClassRecordPresenter> mPresenterProvider,
      Provider<ClassRecordModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ClassRecordActivity> create(
      Provider<ClassRecordPresenter> mPresenterProvider,
      Provider<ClassRecordModel> mModelProvider) {
    return new ClassRecordActivity_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(ClassRecordActivity instance) {
    // get() runs on every injectMembers call, so each activity receives whatever its provider
    // hands out then.
    BaseMVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseMVPActivity_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
