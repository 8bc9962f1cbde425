/*
 * Supplies the IDocumentDataExtractorFactory from GalleroSdkModule to Dagger. The instance get()
 * and the static helper take the same path: the module's provides method, followed by a null check
 * that throws NullPointerException.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesDocumentDataExtractorFactoryFactory implements Factory<IDocumentDataExtractorFactory> {
  // The module is fixed at construction, and every get() calls it.
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesDocumentDataExtractorFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IDocumentDataExtractorFactory get() {
    return providesDocumentDataExtractorFactory(module);
  }

  public static GalleroSdkModule_ProvidesDocumentDataExtractorFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesDocumentDataExtractorFactoryFactory(module);
  }

  // Static, so generated component code that already holds a module instance can get the value
  // without creating this factory.
  public static IDocumentDataExtractorFactory providesDocumentDataExtractorFactory(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentDataExtractorFactory());
  }
}
