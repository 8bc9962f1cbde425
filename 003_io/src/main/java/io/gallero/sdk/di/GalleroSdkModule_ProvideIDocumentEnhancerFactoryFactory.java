/*
 * Supplies an IDocumentEnhancerFactory to Dagger's object graph: each get() call asks the held
 * module's provideIDocumentEnhancerFactory for a fresh result, with no caching, and rejects a null
 * result.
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
  public final GalleroSdkModule module;

  public GalleroSdkModule_ProvideIDocumentEnhancerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IDocumentEnhancerFactory get() {
    // Goes through the static helper so the same null check applies whether the graph calls get()
    // or calls the helper directly.
    return provideIDocumentEnhancerFactory(module);
  }

  public static GalleroSdkModule_ProvideIDocumentEnhancerFactoryFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideIDocumentEnhancerFactoryFactory(module);
  }

  public static IDocumentEnhancerFactory provideIDocumentEnhancerFactory(GalleroSdkModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideIDocumentEnhancerFactory());
  }
}
