/*
 * Fills a NoticeAddActivity with a NoticeAddPresenter and a NoticekAddModel taken from two
 * Providers, via the base-activity injector helpers. Build it with create. Then call injectMembers
 * on the activity before it reads its presenter or model, which stay unset until this runs.
 */
package com.valrobex.tigercloud.activity;

import com.valrobex.tigercloud.base.BaseMVPActivity_MembersInjector;
import com.valrobex.tigercloud.mvp.model.NoticekAddModel;
import com.valrobex.tigercloud.mvp.presenter.NoticeAddPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeAddActivity_MembersInjector
    implements MembersInjector<NoticeAddActivity> {
  private final Provider<NoticeAddPresenter> mPresenterProvider;

  private final Provider<NoticekAddModel> mModelProvider;

  public NoticeAddActivity_MembersInjector(Provider<NoticeAddPresenter> mPresenterProvider,
      Provider<NoticekAddModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<NoticeAddActivity> create(
      Provider<NoticeAddPresenter> mPresenterProvider, Provider<NoticekAddModel> mModelProvider) {
    return new NoticeAddActivity_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(NoticeAddActivity instance) {
    // Both values are pulled from their providers at injection time, presenter before model.
    BaseMVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseMVPActivity_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
