/*
 * Provides a ViewModel that LicensePlateScannerCameraViewModule builds from a LicensePlateScanner.
 * Each get() pulls the scanner from its provider and passes it through the static provide method,
 * where the module result is null-checked.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.licenseplate.LicensePlateScanner;

import javax.inject.Provider;

@DaggerGenerated
public final class LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory implements Factory<ViewModel> {
  private final LicensePlateScannerCameraViewModule module;

  /**
   * Read on each get(). The factory keeps only this provider, not a scanner.
   */
  private final Provider<LicensePlateScanner> licensePlateScannerProvider;

  public LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory(
      LicensePlateScannerCameraViewModule module,
      Provider<LicensePlateScanner> licensePlateScannerProvider) {
    this.module = module;
    this.licensePlateScannerProvider = licensePlateScannerProvider;
  }

  @Override
  public ViewModel get() {
    // Resolves the scanner first, so errors from its binding appear before the module is called.
    return provideLicensePlateViewModel(module, licensePlateScannerProvider.get());
  }

  public static LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory create(
      LicensePlateScannerCameraViewModule module,
      Provider<LicensePlateScanner> licensePlateScannerProvider) {
    return new LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory(module, licensePlateScannerProvider);
  }

  public static ViewModel provideLicensePlateViewModel(
      LicensePlateScannerCameraViewModule instance, LicensePlateScanner licensePlateScanner) {
    // checkNotNullFromProvides throws a NullPointerException instead of returning a null
    // ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideLicensePlateViewModel(licensePlateScanner));
  }
}
