/*
 * Supplies a CheckScanner by resolving a SapManager from its provider and passing it to
 * GalleroSdkModule.providesCheckScanner. No result is stored, so each get() call produces whatever
 * the module method returns at that moment.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.checkscanner.CheckScanner;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesCheckScannerFactory implements Factory<CheckScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesCheckScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public CheckScanner get() {
    // The SapManager is fetched again on every call, so the provider's own scoping decides whether
    // scanners share one manager.
    return providesCheckScanner(module, sapManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesCheckScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesCheckScannerFactory(module, sapManagerProvider);
  }

  public static CheckScanner providesCheckScanner(GalleroSdkModule instance,
      SapManager sapManager) {
    // A null from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesCheckScanner(sapManager));
  }
}
