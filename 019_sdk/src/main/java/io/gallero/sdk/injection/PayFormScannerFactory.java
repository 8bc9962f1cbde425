/*
 * Supplies PayFormScanner objects by handing a SapManager and a BlobManager from their providers
 * to SdkModule.providePayFormScanner. get() runs provideInstance, which resolves both providers
 * and passes the values to proxyProvidePayFormScanner. There the module is called and a null
 * result is rejected. Every get() repeats the whole chain, since no instance is stored.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.payformscanner.PayFormScanner;

import javax.inject.Provider;

public final class PayFormScannerFactory implements Factory<PayFormScanner> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public PayFormScannerFactory(SdkModule module, Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public PayFormScanner get() {
    return provideInstance(module, sapManagerProvider, blobManagerProvider);
  }

  public static PayFormScanner provideInstance(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    // SapManager is resolved before BlobManager. Callers that already hold both values can call
    // proxyProvidePayFormScanner directly and skip the providers.
    return proxyProvidePayFormScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static PayFormScannerFactory create(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new PayFormScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static PayFormScanner proxyProvidePayFormScanner(SdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    return Preconditions.checkNotNull(
        instance.providePayFormScanner(sapManager, blobManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
