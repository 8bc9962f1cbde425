/*
 * Supplies a GalleroBarcodeDetector by passing a SapManager and a BlobManager, drawn from two
 * Providers, to SdkModule.provideGalleroBarcodeDetector. get uses the stored providers, while the
 * static provideInstance takes them as arguments. Both fetch the SapManager first and turn a null
 * module result into a NullPointerException.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobManager;

import javax.inject.Provider;

public final class GalleroBarcodeDetectorFactory implements Factory<GalleroBarcodeDetector> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroBarcodeDetectorFactory(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public GalleroBarcodeDetector get() {
    // Fresh provider calls are made on each get; the factory itself caches nothing.
    return Preconditions.checkNotNull(
        module.provideGalleroBarcodeDetector(sapManagerProvider.get(), blobManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GalleroBarcodeDetector provideInstance(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    // Same outcome as get for callers without a factory instance.
    return proxyProvideGalleroBarcodeDetector(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroBarcodeDetectorFactory create(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    // Only captures the providers for later use.
    return new GalleroBarcodeDetectorFactory(module, sapManagerProvider, blobManagerProvider);
  }

  /**
   * Proxies {@link SdkModule#provideGalleroBarcodeDetector(SapManager, BlobManager)}.
   */
  public static GalleroBarcodeDetector proxyProvideGalleroBarcodeDetector(
      SdkModule instance,
      SapManager sapManager,
      BlobManager blobManager) {
    // Null guard for the static path; the message names the rule the module broke.
    return Preconditions.checkNotNull(
        instance.provideGalleroBarcodeDetector(sapManager, blobManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
