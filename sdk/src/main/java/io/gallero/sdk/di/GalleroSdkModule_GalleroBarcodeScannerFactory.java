/*
 * Supplies the module's barcode scanner factory through Dagger's Factory interface, calling
 * galleroBarcodeScanner on the held module anew on every get, with no caching of its own.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_GalleroBarcodeScannerFactory implements Factory<IBarcodeScannerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_GalleroBarcodeScannerFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IBarcodeScannerFactory get() {
    return galleroBarcodeScanner(module);
  }

  public static GalleroSdkModule_GalleroBarcodeScannerFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_GalleroBarcodeScannerFactory(module);
  }

  // The module's result must not be null; a null return makes checkNotNullFromProvides throw
  // instead of passing null on to the dependent.
  public static IBarcodeScannerFactory galleroBarcodeScanner(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeScanner());
  }
}
