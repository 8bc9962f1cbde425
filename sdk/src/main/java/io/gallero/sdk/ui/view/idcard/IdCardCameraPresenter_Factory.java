/*
 * Builds IdCardCameraPresenter objects for Dagger by calling its three-argument constructor. It
 * stores one provider for each constructor argument. Each get call draws a fresh value from every
 * provider and passes them to newInstance. newInstance can also be called directly to build a
 * presenter from ready values.
 */
package io.gallero.sdk.ui.view.idcard;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class IdCardCameraPresenter_Factory implements Factory<IdCardCameraPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<IdCardScanningSession> idCardScanningSessionProvider;

  public IdCardCameraPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<IdCardScanningSession> idCardScanningSessionProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.idCardScanningSessionProvider = idCardScanningSessionProvider;
  }

  /**
   * The providers are asked in constructor order: permission use case, navigator, scanning
   * session. Each call builds a new presenter. Two presenters share a session only if the session
   * provider returns the same object.
   */
  @Override
  public IdCardCameraPresenter get() {
    return newInstance(checkCameraPermissionUseCaseProvider.get(), navigatorProvider.get(), idCardScanningSessionProvider.get());
  }

  public static IdCardCameraPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<IdCardScanningSession> idCardScanningSessionProvider) {
    return new IdCardCameraPresenter_Factory(checkCameraPermissionUseCaseProvider, navigatorProvider, idCardScanningSessionProvider);
  }

  public static IdCardCameraPresenter newInstance(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase, Navigator navigator,
      IdCardScanningSession idCardScanningSession) {
    return new IdCardCameraPresenter(checkCameraPermissionUseCase, navigator, idCardScanningSession);
  }
}
