/*
 * Supplies a ChequeScanner by passing a SapManager and a BlobManager from their providers to
 * SdkModule.provideChequeScanner. get() reads both providers again on every call, so one shared
 * scanner needs the caller to wrap this factory, as SdkComponentImpl does with
 * DoubleCheck.provider.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.chequescanner.ChequeScanner;

import javax.inject.Provider;

public final class ChequeScannerFactory implements Factory<ChequeScanner> {
  private final SdkModule sdkModule;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public ChequeScannerFactory(
      SdkModule sdkModule,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.sdkModule = sdkModule;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public ChequeScanner get() {
    return scannerFromProviders(sdkModule, sapManagerProvider, blobManagerProvider);
  }

  /**
   * Calls get() on both providers at this point. A scoped provider returns its cached instance; an
   * unscoped one builds a new object.
   */
  public static ChequeScanner scannerFromProviders(
      SdkModule sdkModule,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return provideChequeScanner(
        sdkModule, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static ChequeScannerFactory create(
      SdkModule sdkModule,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new ChequeScannerFactory(sdkModule, sapManagerProvider, blobManagerProvider);
  }

  public static ChequeScanner provideChequeScanner(
      SdkModule sdkModule, SapManager sapManager, BlobManager blobManager) {
    // A null from the module method fails here with a NullPointerException carrying this message,
    // so it never reaches callers.
    return Preconditions.checkNotNull(
        sdkModule.provideChequeScanner(sapManager, blobManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
