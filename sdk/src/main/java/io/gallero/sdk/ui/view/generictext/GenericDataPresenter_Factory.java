/*
 * Builds GenericDataPresenter instances for Dagger from a camera-permission use case and a
 * Navigator. get() delegates to provideInstance, which takes one value from each provider and
 * passes both to the presenter's constructor, so each get() call returns a new presenter.
 * newGenericDataPresenter builds the presenter the same way from values already in hand.
 */
package io.gallero.sdk.ui.view.generictext;

import dagger.internal.Factory;

import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class GenericDataPresenter_Factory implements Factory<GenericDataPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  public GenericDataPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public GenericDataPresenter get() {
    return provideInstance(checkCameraPermissionUseCaseProvider, navigatorProvider);
  }

  public static GenericDataPresenter provideInstance(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    return new GenericDataPresenter(checkCameraPermissionUseCaseProvider.get(), navigatorProvider.get());
  }

  public static GenericDataPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    return new GenericDataPresenter_Factory(checkCameraPermissionUseCaseProvider, navigatorProvider);
  }

  /**
   * Uses no providers: the arguments go to the constructor in the same order that provideInstance
   * uses.
   */
  public static GenericDataPresenter newGenericDataPresenter(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase, Navigator navigator) {
    return new GenericDataPresenter(checkCameraPermissionUseCase, navigator);
  }
}
