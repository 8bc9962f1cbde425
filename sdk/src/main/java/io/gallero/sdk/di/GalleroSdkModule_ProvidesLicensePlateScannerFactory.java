/*
 * Adapts the module's license plate scanner binding to Dagger's Factory interface. get() asks the
 * two providers for a SapManager and a BlobManager, then hands them with the stored module to the
 * static helper. No scope is recorded and nothing is cached, so each get() reaches both providers
 * and the module again.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.licenseplate.LicensePlateScanner;

import javax.inject.Provider;

/**
 * Supplies LicensePlateScanner through the module from a SapManager and a BlobManager.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesLicensePlateScannerFactory implements Factory<LicensePlateScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesLicensePlateScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public LicensePlateScanner get() {
    // The SapManager provider is queried before the BlobManager provider, on every call.
    return providesLicensePlateScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesLicensePlateScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesLicensePlateScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static LicensePlateScanner providesLicensePlateScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    // A null scanner from the module is turned into a NullPointerException here instead of
    // reaching the code that injects it.
    return Preconditions.checkNotNullFromProvides(instance.providesLicensePlateScanner(sapManager, blobManager));
  }
}
