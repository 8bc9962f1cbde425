/*
 * Fills the two injectable fields of a BarcodeCameraFragment from providers. injectMembers asks
 * each provider for a value and assigns it directly, first the permission use case and then the
 * presenter. The static helpers assign one value that is already built, without going through a
 * provider.
 */
package io.gallero.sdk.ui.view.barcode;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class BarcodeCameraFragment_MembersInjector implements MembersInjector<BarcodeCameraFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;
  private final Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider;

  public BarcodeCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.barcodeCameraPresenterProvider = barcodeCameraPresenterProvider;
  }

  public static MembersInjector<BarcodeCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider) {
    return new BarcodeCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, barcodeCameraPresenterProvider);
  }

  @Override
  public void injectMembers(BarcodeCameraFragment instance) {
    // Each call fetches a fresh value from each provider, so whether instances are shared depends
    // on how the provider is scoped.
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectBarcodeCameraPresenter(instance, barcodeCameraPresenterProvider.get());
  }

  public static void injectCheckCameraPermissionUseCase(BarcodeCameraFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    // The field is written directly, so it must not be private and must be visible from this
    // package.
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  public static void injectBarcodeCameraPresenter(BarcodeCameraFragment instance,
      BarcodeCameraPresenter barcodeCameraPresenter) {
    instance.barcodeCameraPresenter = barcodeCameraPresenter;
  }
}
