/*
 * Wraps GalleroSdkModule.provideGalleroBarcodeDetector as a Factory that produces a
 * GalleroBarcodeDetector from a SapManager and a BlobManager. get() forwards the stored module and
 * providers to provideInstance, which resolves the SapManager before the BlobManager and calls
 * proxyProvideGalleroBarcodeDetector. That proxy invokes the module and refuses a null detector.
 * create() builds the factory from providers, while the proxy can also be called directly with
 * resolved values.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobManager;

import javax.inject.Provider;

/**
 * Dagger factory over GalleroSdkModule.provideGalleroBarcodeDetector. It is unscoped here, so each
 * get() asks the module for a detector again.
 */
public final class GalleroBarcodeDetector_Factory implements Factory<GalleroBarcodeDetector> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroBarcodeDetector_Factory(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public GalleroBarcodeDetector get() {
    return provideInstance(module, sapManagerProvider, blobManagerProvider);
  }

  public static GalleroBarcodeDetector provideInstance(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    // Both providers are resolved on every call, so whether a new SapManager or BlobManager is
    // made depends on their own scopes.
    return proxyProvideGalleroBarcodeDetector(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroBarcodeDetector_Factory create(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroBarcodeDetector_Factory(module, sapManagerProvider, blobManagerProvider);
  }

  public static GalleroBarcodeDetector proxyProvideGalleroBarcodeDetector(
      GalleroSdkModule instance,
      SapManager sapManager,
      BlobManager blobManager) {
    // A null detector from the module triggers a NullPointerException with this message at
    // injection time.
    return Preconditions.checkNotNull(instance.provideGalleroBarcodeDetector(sapManager, blobManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
