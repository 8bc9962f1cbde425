/*
 * Bridges GalleroSdkModule.providesMcScannerFactory to Dagger. get() forwards the stored module to
 * the static helper, which calls the method and throws NullPointerException for a null result.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.mc.IMcScannerFactory;

import javax.inject.Provider;

/**
 * Unscoped, so each get() calls the module again instead of reusing an earlier instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesMcScannerFactoryFactory implements Factory<IMcScannerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesMcScannerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IMcScannerFactory get() {
    return providesMcScannerFactory(module);
  }

  public static GalleroSdkModule_ProvidesMcScannerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesMcScannerFactoryFactory(module);
  }

  public static IMcScannerFactory providesMcScannerFactory(GalleroSdkModule instance) {
    // Never returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesMcScannerFactory());
  }
}
