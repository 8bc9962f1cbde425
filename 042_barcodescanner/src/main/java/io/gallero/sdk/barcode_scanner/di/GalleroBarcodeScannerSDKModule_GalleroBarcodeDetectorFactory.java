/*
 * Supplies GalleroBarcodeDetector instances by asking the SapManager provider for a SapManager and
 * passing it to the module's galleroBarcodeDetector method, whose result is null-checked.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory implements Factory<GalleroBarcodeDetector> {
  /**
   * The module instance whose provider method does the actual construction; it is held so each get
   * call can reuse it.
   */
  public final GalleroBarcodeScannerSDKModule module;

  public final Provider<SapManager> sapManagerProvider;

  public GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory(
      GalleroBarcodeScannerSDKModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  /**
   * Resolves the SapManager on every call, so whether the detector or its SapManager is shared
   * depends on how those bindings are scoped, not on this factory.
   */
  @Override
  public GalleroBarcodeDetector get() {
    return galleroBarcodeDetector(module, sapManagerProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory create(GalleroBarcodeScannerSDKModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory(module, sapManagerProvider);
  }

  /**
   * Throws NullPointerException if the module's galleroBarcodeDetector returns null, so no caller
   * receives a null detector.
   */
  public static GalleroBarcodeDetector galleroBarcodeDetector(GalleroBarcodeScannerSDKModule instance,
      SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeDetector(sapManager));
  }
}
