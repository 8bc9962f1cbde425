/*
 * Hands Dagger the ICreditCardScannerFactory made by GalleroSdkModule. get() forwards to the
 * static helper, which calls the module method and checks the result for null.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.creditcard.ICreditCardScannerFactory;

import javax.inject.Provider;

/**
 * No scope or qualifier is recorded, and nothing is cached here, so every get() asks the module
 * again.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesCreditCardScannerFactoryFactory implements Factory<ICreditCardScannerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesCreditCardScannerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ICreditCardScannerFactory get() {
    return providesCreditCardScannerFactory(module);
  }

  public static GalleroSdkModule_ProvidesCreditCardScannerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesCreditCardScannerFactoryFactory(module);
  }

  public static ICreditCardScannerFactory providesCreditCardScannerFactory(GalleroSdkModule instance) {
    // Throws NullPointerException if the module returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesCreditCardScannerFactory());
  }
}
