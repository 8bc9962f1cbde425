/*
 * Supplies a BarcodeScanner to Dagger's object graph. It passes a SapManager, fetched from its
 * provider at request time, into GalleroSdkModule.galleroBarcodeScanner and rejects a null result.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.BarcodeScanner;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class GalleroSdkModule_GalleroBarcodeScannerFactory implements Factory<BarcodeScanner> {
  private final GalleroSdkModule module;

  // Read on each get call rather than at construction, so the SapManager is resolved only when a
  // scanner is requested.
  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_GalleroBarcodeScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public BarcodeScanner get() {
    // No result is cached here, so every call asks the module for a scanner again.
    return galleroBarcodeScanner(module, sapManagerProvider.get());
  }

  public static GalleroSdkModule_GalleroBarcodeScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_GalleroBarcodeScannerFactory(module, sapManagerProvider);
  }

  public static BarcodeScanner galleroBarcodeScanner(GalleroSdkModule instance,
      SapManager sapManager) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeScanner(sapManager));
  }
}
