/*
 * Supplies a ChequeScanner to Dagger by adapting the module's providesChequeScanner method to the
 * Factory interface. get() pulls a SapManager and a BlobManager from the injected providers and
 * passes them, with the module, to the static helper. The helper calls the module and rejects a
 * null result. Nothing is cached here, so every get() asks the module again.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.chequescanner.ChequeScanner;

import javax.inject.Provider;

@DaggerGenerated
public final class GalleroSdkModule_ProvidesChequeScannerFactory implements Factory<ChequeScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesChequeScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public ChequeScanner get() {
    // Java evaluates the arguments left to right, so the SapManager provider is queried before the
    // BlobManager provider.
    return providesChequeScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesChequeScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesChequeScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static ChequeScanner providesChequeScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesChequeScanner(sapManager, blobManager));
  }
}
