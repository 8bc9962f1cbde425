/*
 * Gives Dagger the IDocumentStraightenerFactory that GalleroSdkModule builds. get() routes through
 * the static helper, which calls the module method and rejects null with NullPointerException.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentscanner.IDocumentStraightenerFactory;

import javax.inject.Provider;

/**
 * The empty scope and qualifier metadata mean there is no caching and no qualifier, so the module
 * is consulted on every get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesDocumentStraightenerFactoryFactory implements Factory<IDocumentStraightenerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesDocumentStraightenerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IDocumentStraightenerFactory get() {
    return providesDocumentStraightenerFactory(module);
  }

  public static GalleroSdkModule_ProvidesDocumentStraightenerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesDocumentStraightenerFactoryFactory(module);
  }

  public static IDocumentStraightenerFactory providesDocumentStraightenerFactory(GalleroSdkModule instance) {
    // The null check runs on each call, not only the first.
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentStraightenerFactory());
  }
}
