/*
 * Fills a CommitFaceFragment's presenter and model with a FaceCommitPresenter and a
 * FaceCommitModel from Dagger providers, one fetch per injection.
 */
package com.valrobex.tigercloud.fragment;

import com.valrobex.tigercloud.base.BaseFragment_MembersInjector;
import com.valrobex.tigercloud.mvp.model.FaceCommitModel;
import com.valrobex.tigercloud.mvp.presenter.FaceCommitPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommitFaceFragment_MembersInjector implements
    MembersInjector<CommitFaceFragment> {
  private final Provider<FaceCommitPresenter> mPresenterProvider;

  private final Provider<FaceCommitModel> mModelProvider;

  public CommitFaceFragment_MembersInjector(
      Provider<FaceCommitPresenter> mPresenterProvider, Provider<FaceCommitModel> mModelProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<CommitFaceFragment> create(
      Provider<FaceCommitPresenter> mPresenterProvider, Provider<FaceCommitModel> mModelProvider) {
    return new CommitFaceFragment_MembersInjector(mPresenterProvider, mModelProvider);
  }

  @Override
  public void injectMembers(CommitFaceFragment instance) {
    // Delegating to BaseFragment_MembersInjector means the fields being set are those the fragment
    // inherits, not fields of its own.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
