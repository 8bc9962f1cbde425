/*
 * Supplies the BarcodeScanningSession that BatchBarcodeModule provides to anything that asks this
 * Factory for one. get() hands the stored module to the static helper, which calls the module's
 * provider method and rejects a null result.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

public final class BatchBarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory implements Factory<BarcodeScanningSession> {
  private final BatchBarcodeModule module;

  public BatchBarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory(
      BatchBarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScanningSession get() {
    // Nothing is cached here, so each get() calls the module method again; whether that gives one
    // shared session or a new one each time is up to the module.
    return provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_release(module);
  }

  public static BatchBarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory create(
      BatchBarcodeModule module) {
    return new BatchBarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory(module);
  }

  public static BarcodeScanningSession provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_release(
      BatchBarcodeModule instance) {
    return Preconditions.checkNotNull(instance.provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
