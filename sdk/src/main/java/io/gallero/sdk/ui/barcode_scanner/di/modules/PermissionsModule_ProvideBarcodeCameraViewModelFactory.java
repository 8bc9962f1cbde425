/*
 * Builds a ViewModel from PermissionsModule.provideBarcodeCameraViewModel, given a
 * CheckCameraPermissionUseCase. The use case is held as a Provider and resolved on every get().
 * The static helper then calls the module and null-checks the result. Scope metadata records the
 * binding as PerFragment.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@ScopeMetadata("io.gallero.sdk.ui.di.PerFragment")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PermissionsModule_ProvideBarcodeCameraViewModelFactory implements Factory<ViewModel> {
  private final PermissionsModule module;

  // Resolved in get() rather than in the constructor, so building the factory does not require the
  // use case to exist yet.
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  public PermissionsModule_ProvideBarcodeCameraViewModelFactory(PermissionsModule module,
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
    this.module = module;
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
  }

  @Override
  public ViewModel get() {
    return provideBarcodeCameraViewModel(module, checkCameraPermissionUseCaseProvider.get());
  }

  public static PermissionsModule_ProvideBarcodeCameraViewModelFactory create(
      PermissionsModule module,
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
    return new PermissionsModule_ProvideBarcodeCameraViewModelFactory(module, checkCameraPermissionUseCaseProvider);
  }

  // Static so the ViewModel can be made directly from a resolved use case; a null from the module
  // raises NullPointerException instead of being returned.
  public static ViewModel provideBarcodeCameraViewModel(PermissionsModule instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel(checkCameraPermissionUseCase));
  }
}
