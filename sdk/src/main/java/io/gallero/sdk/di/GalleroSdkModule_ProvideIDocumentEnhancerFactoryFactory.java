/*
 * Supplies an IDocumentEnhancerFactory to Dagger by calling the provider method on a held
 * GalleroSdkModule, and each get() call runs that provider method again.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentscanner.IDocumentEnhancerFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroSdkModule_ProvideIDocumentEnhancerFactoryFactory implements Factory<IDocumentEnhancerFactory> {
  public final GalleroSdkModule sdkModule;

  public GalleroSdkModule_ProvideIDocumentEnhancerFactoryFactory(GalleroSdkModule sdkModule) {
    this.sdkModule = sdkModule;
  }

  @Override
  public IDocumentEnhancerFactory get() {
    // Delegates to the static helper, so instance and static callers share the same null check.
    return provideIDocumentEnhancerFactory(sdkModule);
  }

  public static GalleroSdkModule_ProvideIDocumentEnhancerFactoryFactory create(
      GalleroSdkModule sdkModule) {
    return new GalleroSdkModule_ProvideIDocumentEnhancerFactoryFactory(sdkModule);
  }

  public static IDocumentEnhancerFactory provideIDocumentEnhancerFactory(GalleroSdkModule instance) {
    // A null result from the module method throws NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideIDocumentEnhancerFactory());
  }
}
