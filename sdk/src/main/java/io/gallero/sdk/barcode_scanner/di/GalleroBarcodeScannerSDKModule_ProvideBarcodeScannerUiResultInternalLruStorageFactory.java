/*
 * Supplies the ResultStorage<Object> binding by calling the module's
 * provideBarcodeScannerUiResultInternalLruStorage method, with the same instance and static entry
 * points as the other factories in this package.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.result.ResultStorage;

/**
 * The Singleton scope is recorded here only as metadata, and get below calls the module on every
 * request, so any sharing of one storage must come from whatever wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory implements Factory<ResultStorage<Object>> {
  private final GalleroBarcodeScannerSDKModule module;

  public GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory(
      GalleroBarcodeScannerSDKModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage<Object> get() {
    return provideBarcodeScannerUiResultInternalLruStorage(module);
  }

  public static GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory create(
      GalleroBarcodeScannerSDKModule module) {
    return new GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory(module);
  }

  public static ResultStorage<Object> provideBarcodeScannerUiResultInternalLruStorage(
      GalleroBarcodeScannerSDKModule instance) {
    // Throws rather than return null if the module yields no storage.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeScannerUiResultInternalLruStorage());
  }
}
