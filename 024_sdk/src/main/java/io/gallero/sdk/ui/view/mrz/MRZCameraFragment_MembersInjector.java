/*
 * Injects an MRZCameraFragment that already exists by writing a CheckCameraPermissionUseCase and
 * an MRZCameraPresenter into its fields. The two providers are fixed at construction, and each
 * injectMembers call asks both of them again, permission use case first. Whether a fragment
 * receives a shared or a fresh presenter is therefore decided by the providers, not here.
 */
package io.gallero.sdk.ui.view.mrz;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class MRZCameraFragment_MembersInjector implements MembersInjector<MRZCameraFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<MRZCameraPresenter> mrzCameraPresenterProvider;

  public MRZCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<MRZCameraPresenter> mrzCameraPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.mrzCameraPresenterProvider = mrzCameraPresenterProvider;
  }

  public static MembersInjector<MRZCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<MRZCameraPresenter> mrzCameraPresenterProvider) {
    return new MRZCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, mrzCameraPresenterProvider);
  }

  @Override
  public void injectMembers(MRZCameraFragment instance) {
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectMrzCameraPresenter(instance, mrzCameraPresenterProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay non-private and visible from this package.
   * The static form lets a caller inject a value it already holds without building an injector.
   */
  public static void injectCheckCameraPermissionUseCase(MRZCameraFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  public static void injectMrzCameraPresenter(MRZCameraFragment instance,
      MRZCameraPresenter mrzCameraPresenter) {
    instance.mrzCameraPresenter = mrzCameraPresenter;
  }
}
