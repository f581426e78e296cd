/*
 * Fills a RecordDetailActivity's presenter and model fields with a RecordDetailPresenter and
 * RecordDetailModel drawn from two Providers. It hands them to the base-activity injector helpers.
 * Build it with create and call injectMembers on each activity before it uses either field, since
 * they remain unset until then.
 */
package com.valrobex.tigercloud.activity;

import com.valrobex.tigercloud.base.BaseMVPActivity_MembersInjector;
import com.valrobex.tigercloud.mvp.model.RecordDetailModel;
import com.valrobex.tigercloud.mvp.presenter.RecordDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordDetailActivity_MembersInjector
    implements MembersInjector<RecordDetailActivity> {
  private final Provider<RecordDetailPresenter> mPresenterProvider;

  private final Provider<RecordDetailModel> mModelProvider;

  public RecordDetailActivity_MembersInjector(Provider<RecordDetailPresenter> mPresenterProvider,
      Provider<RecordDetailModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<RecordDetailActivity> create(
      Provider<RecordDetailPresenter> mPresenterProvider,
      Provider<RecordDetailModel> mModelProvider) {
    return new RecordDetailActivity_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(RecordDetailActivity instance) {
    // get() is called on every injection, so the provider bindings decide sharing between
    // activities.
    BaseMVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseMVPActivity_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
