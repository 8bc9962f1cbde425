/*
 * Creates an MRZScanner from a SapManager and a BlobManager via SdkModule.provideMRZScanner. Both
 * providers are stored and are only resolved when get() runs. Each get() resolves them again and
 * calls the module again.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mrzscanner.MRZScanner;

import javax.inject.Provider;

public final class MRZScannerFactory implements Factory<MRZScanner> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  /**
   * There are no null checks here. A null module or provider fails at the first get().
   */
  public MRZScannerFactory(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public MRZScanner get() {
    return proxyProvideMRZScanner(module, sapManagerProvider, blobManagerProvider);
  }

  public static MRZScanner proxyProvideMRZScanner(SdkModule instance,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    // The SapManager is fetched first, since arguments evaluate left to right. If its provider
    // throws, the BlobManager is not requested.
    return provideMRZScanner(instance, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static MRZScannerFactory create(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new MRZScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static MRZScanner provideMRZScanner(SdkModule instance, SapManager sapManager,
      BlobManager blobManager) {
    // A null scanner from the module is replaced by a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideMRZScanner(sapManager, blobManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
