/*
 * Fills an AboutFragment's presenter and model from Dagger providers, handing each field write to
 * BaseFragment_MembersInjector.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.AboutModel;
import com.valrobex.tigercloud.mvp.presenter.AboutPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  private final Provider<AboutPresenter> mPresenterProvider;

  private final Provider<AboutModel> mModelProvider;

  public AboutFragment_MembersInjector(
      Provider<AboutPresenter> mPresenterProvider, Provider<AboutModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<AboutFragment> create(
      Provider<AboutPresenter> mPresenterProvider, Provider<AboutModel> mModelProvider) {
    return new AboutFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // Each injection calls get() again, so the fragment receives whatever instance each provider
    // yields at that moment, shared or new according to the provider's scoping.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
