/*
 * Creates BarcodeCameraPresenter instances from two providers, one for the camera permission use
 * case and one for the navigator. get() resolves both providers on each call and passes their
 * values to the constructor. newBarcodeCameraPresenter does the same with values the caller
 * already holds.
 */
package io.gallero.sdk.ui.view.barcode;

import dagger.internal.Factory;

import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class BarcodeCameraPresenter_Factory implements Factory<BarcodeCameraPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  public BarcodeCameraPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override public BarcodeCameraPresenter get() {
    // Each get() builds a new presenter, because nothing is cached here.
    return provideInstance(checkCameraPermissionUseCaseProvider, navigatorProvider);
  }

  public static BarcodeCameraPresenter provideInstance(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    // The values are fetched in the constructor's argument order, with the permission use case
    // first.
    return new BarcodeCameraPresenter(checkCameraPermissionUseCaseProvider.get(), navigatorProvider.get());
  }

  public static BarcodeCameraPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    return new BarcodeCameraPresenter_Factory(checkCameraPermissionUseCaseProvider, navigatorProvider);
  }

  public static BarcodeCameraPresenter newBarcodeCameraPresenter(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase, Navigator navigator) {
    return new BarcodeCameraPresenter(checkCameraPermissionUseCase, navigator);
  }
}
