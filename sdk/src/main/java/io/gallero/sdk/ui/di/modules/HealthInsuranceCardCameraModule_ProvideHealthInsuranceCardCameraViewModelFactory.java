/*
 * Builds a ViewModel by passing a HealthInsuranceCardScanner from the graph to
 * HealthInsuranceCardCameraModule. get() reads the scanner provider on every call and forwards the
 * scanner to the static provide method. Both the create() factory path and direct callers use that
 * method. The module method's result is null-checked before it is returned.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import javax.inject.Provider;

@DaggerGenerated
public final class HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory implements Factory<ViewModel> {
  private final HealthInsuranceCardCameraModule module;

  private final Provider<HealthInsuranceCardScanner> healthInsuranceCardScannerProvider;

  public HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory(
      HealthInsuranceCardCameraModule module,
      Provider<HealthInsuranceCardScanner> healthInsuranceCardScannerProvider) {
    this.module = module;
    this.healthInsuranceCardScannerProvider = healthInsuranceCardScannerProvider;
  }

  @Override
  public ViewModel get() {
    // No ViewModel is cached; each call asks the module to build one from the scanner the provider
    // currently returns.
    return provideHealthInsuranceCardCameraViewModel(module, healthInsuranceCardScannerProvider.get());
  }

  public static HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory create(
      HealthInsuranceCardCameraModule module,
      Provider<HealthInsuranceCardScanner> healthInsuranceCardScannerProvider) {
    return new HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory(module, healthInsuranceCardScannerProvider);
  }

  public static ViewModel provideHealthInsuranceCardCameraViewModel(
      HealthInsuranceCardCameraModule instance,
      HealthInsuranceCardScanner healthInsuranceCardScanner) {
    // A null ViewModel from the module causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideHealthInsuranceCardCameraViewModel(healthInsuranceCardScanner));
  }
}
