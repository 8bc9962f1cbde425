/*
 * Supplies an ICheckScannerFactory from the module's no-argument providesCheckScannerFactory, with
 * no other dependencies. get() forwards the stored module to the static helper, which throws
 * NullPointerException on a null result. Without a scope, every call asks the module again.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.check.ICheckScannerFactory;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesCheckScannerFactoryFactory implements Factory<ICheckScannerFactory> {
  private final GalleroSdkModule module;

  // The module is the only state; it is stored as given, without a null check.
  public GalleroSdkModule_ProvidesCheckScannerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ICheckScannerFactory get() {
    return providesCheckScannerFactory(module);
  }

  public static GalleroSdkModule_ProvidesCheckScannerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesCheckScannerFactoryFactory(module);
  }

  public static ICheckScannerFactory providesCheckScannerFactory(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesCheckScannerFactory());
  }
}
