/*
 * Supplies VinScanner objects to a Dagger graph by handing a SapManager to
 * GalleroSdkModule.provideVinScanner. The instance get() and the static create factory both lead
 * to the static provideVinScanner helper, which can also be called without building a factory.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.vin.VinScanner;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroSdkModule_ProvideVinScannerFactory implements Factory<VinScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvideVinScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public VinScanner get() {
    // The SapManager is fetched from its provider on each call and not kept here, so every get()
    // runs the module method again.
    return provideVinScanner(module, sapManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideVinScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvideVinScannerFactory(module, sapManagerProvider);
  }

  public static VinScanner provideVinScanner(GalleroSdkModule instance, SapManager sapManager) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException,
    // so a null VinScanner never reaches injection sites.
    return Preconditions.checkNotNullFromProvides(instance.provideVinScanner(sapManager));
  }
}
