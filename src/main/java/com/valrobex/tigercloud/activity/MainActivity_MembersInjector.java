/*
 * Fills a MainActivity with a StatusPresenter and StatusModel drawn from two Providers, through
 * the base-activity injector helpers. The types come from the Status classes rather than Main
 * ones. Build it with create and call injectMembers before the activity uses either field.
 */
package com.valrobex.tigercloud.activity;

import com.valrobex.tigercloud.base.BaseMVPActivity_MembersInjector;
import com.valrobex.tigercloud.mvp.model.StatusModel;
import com.valrobex.tigercloud.mvp.presenter.StatusPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<StatusPresenter> mPresenterProvider;

  private final Provider<StatusModel> mModelProvider;

  public MainActivity_MembersInjector(Provider<StatusPresenter> mPresenterProvider,
      Provider<StatusModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<StatusPresenter> mPresenterProvider,
      Provider<StatusModel> mModelProvider) {
    return new MainActivity_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each injectMembers call fetches fresh references from both providers, presenter first, then
    // model.
    BaseMVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseMVPActivity_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
