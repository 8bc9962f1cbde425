/*
 * Builds a MedicalCertificateScanner for Dagger from two dependencies, a SapManager and a
 * BlobManager. get pulls both from their providers, passes them to
 * GalleroSdkModule.providesMedicalCertificateScanner and null-checks the result. The create method
 * and the public constructor build the same factory, and the static method lets callers invoke the
 * module without a factory instance.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mc.MedicalCertificateScanner;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class GalleroSdkModule_ProvidesMedicalCertificateScannerFactory implements Factory<MedicalCertificateScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  // Both providers are held unresolved so their values are fetched only when get runs.
  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesMedicalCertificateScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public MedicalCertificateScanner get() {
    // Java evaluates arguments left to right, so the SapManager is obtained before the
    // BlobManager. A failure in either provider aborts the call before the module method is
    // reached.
    return providesMedicalCertificateScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesMedicalCertificateScannerFactory create(
      GalleroSdkModule module, Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesMedicalCertificateScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static MedicalCertificateScanner providesMedicalCertificateScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    // Throws NullPointerException when the module returns null, so callers never receive a null
    // scanner from this path.
    return Preconditions.checkNotNullFromProvides(instance.providesMedicalCertificateScanner(sapManager, blobManager));
  }
}
