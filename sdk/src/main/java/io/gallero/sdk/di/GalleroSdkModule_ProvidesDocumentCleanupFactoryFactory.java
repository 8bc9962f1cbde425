/*
 * Exposes GalleroSdkModule's IDocumentCleanupFactory through a Dagger Factory. get() passes the
 * stored module to the static helper, which invokes providesDocumentCleanupFactory and rejects a
 * null result.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory;

import javax.inject.Provider;

/**
 * The empty scope metadata means this factory keeps no instance, so each get() produces whatever
 * the module returns at that moment.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesDocumentCleanupFactoryFactory implements Factory<IDocumentCleanupFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesDocumentCleanupFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IDocumentCleanupFactory get() {
    return providesDocumentCleanupFactory(module);
  }

  public static GalleroSdkModule_ProvidesDocumentCleanupFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesDocumentCleanupFactoryFactory(module);
  }

  public static IDocumentCleanupFactory providesDocumentCleanupFactory(GalleroSdkModule instance) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentCleanupFactory());
  }
}
