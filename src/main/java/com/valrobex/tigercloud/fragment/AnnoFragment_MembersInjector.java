/*
 * Gives an AnnoFragment its presenter and model, typed as NoticePresenter and NoticeModel, by
 * pulling one value from each provider per injection.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.NoticeModel;
import com.valrobex.tigercloud.mvp.presenter.NoticePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnoFragment_MembersInjector implements MembersInjector<AnnoFragment> {
  private final Provider<NoticePresenter> mPresenterProvider;

  private final Provider<NoticeModel> mModelProvider;

  public AnnoFragment_MembersInjector(
      Provider<NoticePresenter> mPresenterProvider, Provider<NoticeModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<AnnoFragment> create(
      Provider<NoticePresenter> mPresenterProvider, Provider<NoticeModel> mModelProvider) {
    return new AnnoFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(AnnoFragment instance) {
    // The helpers live in BaseFragment_MembersInjector, so the fields being set are those this
    // fragment inherits, and the base injector decides how they are written.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
