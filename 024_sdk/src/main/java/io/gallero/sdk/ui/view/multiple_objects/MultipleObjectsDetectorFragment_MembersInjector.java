/*
 * Fills the two injectable fields of a MultipleObjectsDetectorFragment from Dagger providers.
 * injectMembers pulls one value from each provider on every call and passes it to the matching
 * static setter, which assigns it straight into the fragment's field. The setters can also be
 * called on their own with a ready value.
 */
package io.gallero.sdk.ui.view.multiple_objects;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class MultipleObjectsDetectorFragment_MembersInjector implements MembersInjector<MultipleObjectsDetectorFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<MultipleObjectsDetectorPresenter> presenterProvider;

  public MultipleObjectsDetectorFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<MultipleObjectsDetectorPresenter> presenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MultipleObjectsDetectorFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<MultipleObjectsDetectorPresenter> presenterProvider) {
    return new MultipleObjectsDetectorFragment_MembersInjector(checkCameraPermissionUseCaseProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MultipleObjectsDetectorFragment instance) {
    // Each call asks the provider again, so whether the fragment gets a fresh or shared instance
    // depends on how the provider is bound.
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectCheckCameraPermissionUseCase(
      MultipleObjectsDetectorFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    // Direct assignment compiles only because the fragment field is not private and this class
    // shares its package.
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  public static void injectPresenter(MultipleObjectsDetectorFragment instance,
      MultipleObjectsDetectorPresenter presenter) {
    instance.presenter = presenter;
  }
}
