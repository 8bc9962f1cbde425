/*
 * Hands Dagger the IVinScannerFactory produced by GalleroSdkModule. get() passes the stored module
 * to the static helper, which calls the module and throws NullPointerException if it returns null.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.vin.IVinScannerFactory;

import javax.inject.Provider;

/**
 * Unscoped and unqualified, so the module is called on every get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesVinScannerFactoryFactory implements Factory<IVinScannerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesVinScannerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IVinScannerFactory get() {
    return providesVinScannerFactory(module);
  }

  public static GalleroSdkModule_ProvidesVinScannerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesVinScannerFactoryFactory(module);
  }

  public static IVinScannerFactory providesVinScannerFactory(GalleroSdkModule instance) {
    // Never returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesVinScannerFactory());
  }
}
