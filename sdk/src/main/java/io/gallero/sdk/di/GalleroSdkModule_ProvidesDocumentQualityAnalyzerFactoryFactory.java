/*
 * Adapts GalleroSdkModule.providesDocumentQualityAnalyzerFactory to Dagger's Factory interface.
 * get() delegates to the static helper, which calls the module and throws NullPointerException if
 * the module hands back null.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;

import javax.inject.Provider;

/**
 * Nothing is scoped, so repeated get() calls reach the module each time. Whether the same analyzer
 * factory comes back depends only on the module.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactoryFactory implements Factory<IDocumentQualityAnalyzerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IDocumentQualityAnalyzerFactory get() {
    return providesDocumentQualityAnalyzerFactory(module);
  }

  // create() and the public constructor do the same thing.
  public static GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactoryFactory(module);
  }

  public static IDocumentQualityAnalyzerFactory providesDocumentQualityAnalyzerFactory(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentQualityAnalyzerFactory());
  }
}
