/*
 * Fills a CallPhoneActivity with an AddressDetailPresenter and AddressDetailModel drawn from two
 * Providers, via the base-activity injector helpers. The presenter and model types come from the
 * address-detail classes, not CallPhone ones. Build it with create, then call injectMembers before
 * the activity touches either field.
 */
package com.valrobex.tigercloud.activity;

import com.valrobex.tigercloud.base.BaseMVPActivity_MembersInjector;
import com.valrobex.tigercloud.mvp.model.AddressDetailModel;
import com.valrobex.tigercloud.mvp.presenter.AddressDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallPhoneActivity_MembersInjector implements MembersInjector<CallPhoneActivity> {
  private final Provider<AddressDetailPresenter> mPresenterProvider;

  private final Provider<AddressDetailModel> mModelProvider;

  public CallPhoneActivity_MembersInjector(Provider<AddressDetailPresenter> mPresenterProvider,
      Provider<AddressDetailModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<CallPhoneActivity> create(
      Provider<AddressDetailPresenter> mPresenterProvider,
      Provider<AddressDetailModel> mModelProvider) {
    return new CallPhoneActivity_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(CallPhoneActivity instance) {
    // The presenter is set first, then the model; both come from get() at injection time.
    BaseMVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseMVPActivity_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
