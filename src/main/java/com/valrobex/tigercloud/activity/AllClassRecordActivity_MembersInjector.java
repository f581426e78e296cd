/*
 * Fills an AllClassRecordActivity's presenter and model fields with an AllClassRecordPresenter and
 * AllClassRecordModel taken from two Providers. It passes them through the shared base-activity
 * injector helpers. Callers obtain it through create with both providers, then call injectMembers
 * on an activity. The activity's presenter and model stay unset until this runs.
 */
package com.valrobex.tigercloud.activity;

import com.valrobex.tigercloud.base.BaseMVPActivity_MembersInjector;
import com.valrobex.tigercloud.mvp.model.AllClassRecordModel;
import com.valrobex.tigercloud.mvp.presenter.AllClassRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllClassRecordActivity_MembersInjector
    implements MembersInjector<AllClassRecordActivity> {
  private final Provider<AllClassRecordPresenter> mPresenterProvider;

  private final Provider<AllClassRecordModel> mModelProvider;

  public AllClassRecordActivity_MembersInjector(
      Provider<AllClassRecordPresenter> mPresenterProvider,
      Provider<AllClassRecordModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<AllClassRecordActivity> create(
      Provider<AllClassRecordPresenter> mPresenterProvider,
      Provider<AllClassRecordModel> mModelProvider) {
    return new AllClassRecordActivity_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(AllClassRecordActivity instance) {
    // Each injectMembers call asks both providers again, so the provider bindings decide whether
    // instances are shared.
    BaseMVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseMVPActivity_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
