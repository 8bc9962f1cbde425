/*
 * Supplies the IBarcodeScannerFactory binding by delegating to the module's galleroBarcodeScanner
 * method, either through an instance that holds the module (get) or through a static call that
 * takes the module directly. Nothing is cached here, so each request calls the module again.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory implements Factory<IBarcodeScannerFactory> {
  private final GalleroBarcodeScannerSDKModule module;

  public GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory(
      GalleroBarcodeScannerSDKModule module) {
    this.module = module;
  }

  @Override
  public IBarcodeScannerFactory get() {
    return galleroBarcodeScanner(module);
  }

  public static GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory create(
      GalleroBarcodeScannerSDKModule module) {
    return new GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory(module);
  }

  // A null from the module is rejected with an exception instead of being passed on to the caller.
  public static IBarcodeScannerFactory galleroBarcodeScanner(GalleroBarcodeScannerSDKModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeScanner());
  }
}
