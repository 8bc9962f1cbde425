/*
 * Sets the two injected fields of a BaseBarcodeCameraFragment instance that already exists,
 * instead of passing them to a constructor. injectMembers resolves the permission use case first
 * and then the presenter, and assigns each through a public static helper. Because the helpers are
 * public and static, injectors for subclasses can reuse the same assignments, as the batch
 * fragment's injector does.
 */
package io.gallero.sdk.ui.view.barcode;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseBarcodeCameraFragment_MembersInjector implements MembersInjector<BaseBarcodeCameraFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider;

  public BaseBarcodeCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.barcodeCameraPresenterProvider = barcodeCameraPresenterProvider;
  }

  public static MembersInjector<BaseBarcodeCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider) {
    return new BaseBarcodeCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, barcodeCameraPresenterProvider);
  }

  // Each call fetches fresh values from both providers and overwrites the fields, so injecting the
  // same fragment twice replaces what the first call set.
  @Override
  public void injectMembers(BaseBarcodeCameraFragment instance) {
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectBarcodeCameraPresenter(instance, barcodeCameraPresenterProvider.get());
  }

  // The annotation records which field this helper writes; the field is assigned directly, so it
  // must stay non-private and visible to this package.
  @InjectedFieldSignature("io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment.checkCameraPermissionUseCase")
  public static void injectCheckCameraPermissionUseCase(BaseBarcodeCameraFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment.barcodeCameraPresenter")
  public static void injectBarcodeCameraPresenter(BaseBarcodeCameraFragment instance,
      BarcodeCameraPresenter barcodeCameraPresenter) {
    instance.barcodeCameraPresenter = barcodeCameraPresenter;
  }
}
