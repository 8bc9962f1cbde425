/*
 * Supplies a MedicalCertificateRecognizer to Dagger through the module's
 * providesMedicalCertificateScanner method, wrapped as a Factory. get() takes a fresh SapManager
 * and BlobManager from the injected providers on every call. It passes them to the static helper,
 * which asks the module for a new recognizer and throws if the module returns null. The static
 * helper can also be called directly with ready dependencies, skipping the providers.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;

import javax.inject.Provider;

@DaggerGenerated
public final class GalleroSdkModule_ProvidesMedicalCertificateScannerFactory implements Factory<MedicalCertificateRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesMedicalCertificateScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public MedicalCertificateRecognizer get() {
    // The SapManager provider is called before the BlobManager provider because Java evaluates
    // arguments left to right.
    return providesMedicalCertificateScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesMedicalCertificateScannerFactory create(
      GalleroSdkModule module, Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesMedicalCertificateScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static MedicalCertificateRecognizer providesMedicalCertificateScanner(
      GalleroSdkModule instance, SapManager sapManager, BlobManager blobManager) {
    // checkNotNullFromProvides throws a NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(instance.providesMedicalCertificateScanner(sapManager, blobManager));
  }
}
