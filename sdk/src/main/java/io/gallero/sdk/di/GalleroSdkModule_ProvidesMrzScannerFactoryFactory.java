/*
 * Supplies the IMrzScannerFactory built by GalleroSdkModule through a Dagger Factory. get() and
 * the static helper share one path: the module call, followed by a null check that throws
 * NullPointerException.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.mrz.IMrzScannerFactory;

import javax.inject.Provider;

/**
 * No scope is recorded, so nothing is remembered between get() calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesMrzScannerFactoryFactory implements Factory<IMrzScannerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesMrzScannerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IMrzScannerFactory get() {
    return providesMrzScannerFactory(module);
  }

  public static GalleroSdkModule_ProvidesMrzScannerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesMrzScannerFactoryFactory(module);
  }

  // Static, so callers holding a module can skip the factory object.
  public static IMrzScannerFactory providesMrzScannerFactory(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesMrzScannerFactory());
  }
}
