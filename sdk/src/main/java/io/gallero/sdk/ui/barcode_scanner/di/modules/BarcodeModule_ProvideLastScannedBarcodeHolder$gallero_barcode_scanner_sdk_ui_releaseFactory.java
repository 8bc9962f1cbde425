/*
 * Supplies the BarcodeScanningSession, the type the camera and batch list ViewModel factories
 * request, by calling the module's suffixed provideLastScannedBarcodeHolder method. It needs only
 * the module, so get() has no dependencies to resolve, and the result passes a not-null check
 * before it is returned.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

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
public final class BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory implements Factory<BarcodeScanningSession> {
  private final BarcodeModule module;

  public BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScanningSession get() {
    return provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_release(module);
  }

  public static BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory(module);
  }

  // A null from the module method becomes a NullPointerException here rather than an injected null
  // session.
  public static BarcodeScanningSession provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_release(
      BarcodeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_release());
  }
}
