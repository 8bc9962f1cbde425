/*
 * Hands Dagger the BarcodeScannerScreenConfiguration that a BarcodeModule provides. get() forwards
 * to the static provide method, which asks the module for the value and rejects null. Nothing is
 * cached here, so each get() calls the module again, and the PerComposable scope in the metadata
 * is only recorded.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
public final class BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<BarcodeScannerScreenConfiguration> {
  /**
   * Set once at construction and used on every get().
   */
  private final BarcodeModule module;

  public BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScannerScreenConfiguration get() {
    return provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static BarcodeScannerScreenConfiguration provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release(
      BarcodeModule instance) {
    // A null return from the module fails here with a NullPointerException, so callers never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release());
  }
}
