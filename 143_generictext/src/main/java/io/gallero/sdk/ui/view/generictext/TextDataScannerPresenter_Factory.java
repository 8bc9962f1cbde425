/*
 * Builds TextDataScannerPresenter instances by constructor injection, drawing the permission use
 * case and the navigator from two providers.
 */
package io.gallero.sdk.ui.view.generictext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class TextDataScannerPresenter_Factory implements Factory<TextDataScannerPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  public TextDataScannerPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public TextDataScannerPresenter get() {
    // No caching happens here: each get resolves both providers and constructs a new presenter, so
    // sharing one presenter requires wrapping this factory in a scoped provider.
    return newInstance(checkCameraPermissionUseCaseProvider.get(), navigatorProvider.get());
  }

  public static TextDataScannerPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    return new TextDataScannerPresenter_Factory(checkCameraPermissionUseCaseProvider, navigatorProvider);
  }

  /**
   * Builds a presenter directly from dependencies that are already resolved, bypassing the
   * providers.
   */
  public static TextDataScannerPresenter newInstance(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase, Navigator navigator) {
    return new TextDataScannerPresenter(checkCameraPermissionUseCase, navigator);
  }
}
