/*
 * Builds GenericDocumentCameraPresenter objects for Dagger by taking a camera-permission use case,
 * a navigator and a scanning session from three providers and passing them to the presenter's
 * constructor. create only wraps the providers, get resolves them on each call, and newInstance
 * does the construction itself.
 */
package io.gallero.sdk.ui.view.genericdocument;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GenericDocumentCameraPresenter_Factory implements Factory<GenericDocumentCameraPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<GenericDocumentScanningSession> scanningSessionProvider;

  public GenericDocumentCameraPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GenericDocumentScanningSession> scanningSessionProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.scanningSessionProvider = scanningSessionProvider;
  }

  @Override
  public GenericDocumentCameraPresenter get() {
    // Every call asks all three providers again, so whether two presenters share a navigator or
    // scanning session depends only on how those providers are bound. The argument order matches
    // newInstance's parameters.
    return newInstance(checkCameraPermissionUseCaseProvider.get(), navigatorProvider.get(), scanningSessionProvider.get());
  }

  // Storing the providers here resolves nothing, so no dependency is built until get runs.
  public static GenericDocumentCameraPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GenericDocumentScanningSession> scanningSessionProvider) {
    return new GenericDocumentCameraPresenter_Factory(checkCameraPermissionUseCaseProvider, navigatorProvider, scanningSessionProvider);
  }

  // Static and free of providers, so code that already holds the three dependencies can build a
  // presenter without a factory instance.
  public static GenericDocumentCameraPresenter newInstance(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase, Navigator navigator,
      GenericDocumentScanningSession scanningSession) {
    return new GenericDocumentCameraPresenter(checkCameraPermissionUseCase, navigator, scanningSession);
  }
}
