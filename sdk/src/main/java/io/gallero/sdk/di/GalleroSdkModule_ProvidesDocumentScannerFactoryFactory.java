/*
 * Provides the IDocumentScannerFactory from GalleroSdkModule for Dagger. get() calls the static
 * helper with the stored module. The helper invokes the module method and fails with
 * NullPointerException on a null result.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentscanner.IDocumentScannerFactory;

import javax.inject.Provider;

/**
 * No scope is recorded and the result is not stored, so each get() calls the module again.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesDocumentScannerFactoryFactory implements Factory<IDocumentScannerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesDocumentScannerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IDocumentScannerFactory get() {
    return providesDocumentScannerFactory(module);
  }

  public static GalleroSdkModule_ProvidesDocumentScannerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesDocumentScannerFactoryFactory(module);
  }

  // Usable without a factory instance when a module object is already at hand.
  public static IDocumentScannerFactory providesDocumentScannerFactory(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentScannerFactory());
  }
}
