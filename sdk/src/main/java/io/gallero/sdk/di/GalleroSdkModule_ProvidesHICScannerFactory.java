/*
 * Supplies a HealthInsuranceCardScanner by resolving a SapManager and a BlobManager and passing
 * both to GalleroSdkModule.providesHICScanner. Nothing is kept between calls, so each get()
 * resolves the two providers again and runs the module method anew.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesHICScannerFactory implements Factory<HealthInsuranceCardScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesHICScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public HealthInsuranceCardScanner get() {
    // SapManager is resolved before BlobManager; if the first provider throws, the second is never
    // called and no scanner is built.
    return providesHICScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesHICScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesHICScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static HealthInsuranceCardScanner providesHICScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    // Serves callers that already hold both managers, and still converts a null scanner into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesHICScanner(sapManager, blobManager));
  }
}
