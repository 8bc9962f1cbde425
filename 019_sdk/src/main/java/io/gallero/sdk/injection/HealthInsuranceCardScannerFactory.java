/*
 * Supplies a HealthInsuranceCardScanner by resolving a SapManager and a BlobManager and passing
 * them to SdkModule.provideHealthInsuranceCardScanner. The providers are kept unresolved until
 * get(). Each call resolves both again and invokes the module again, so any sharing of one scanner
 * instance is decided by the module, not here.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import javax.inject.Provider;

public final class HealthInsuranceCardScannerFactory implements Factory<HealthInsuranceCardScanner> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  /**
   * Nothing is validated on construction. A null module or provider only fails when get() first
   * uses it.
   */
  public HealthInsuranceCardScannerFactory(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public HealthInsuranceCardScanner get() {
    return proxyProvideHealthInsuranceCardScanner(module, sapManagerProvider, blobManagerProvider);
  }

  public static HealthInsuranceCardScanner proxyProvideHealthInsuranceCardScanner(SdkModule instance,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    // The SapManager is obtained before the BlobManager because arguments evaluate left to right.
    // A failure in the first provider skips the second.
    return provideHealthInsuranceCardScanner(instance, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static HealthInsuranceCardScannerFactory create(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new HealthInsuranceCardScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static HealthInsuranceCardScanner provideHealthInsuranceCardScanner(SdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of returning it.
    return Preconditions.checkNotNull(instance.provideHealthInsuranceCardScanner(sapManager, blobManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
