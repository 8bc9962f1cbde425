/*
 * Exposes GalleroSdkModule's ITextPatternScannerFactory to Dagger. get() delegates to the static
 * helper, which invokes the module method and turns a null result into a NullPointerException.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.textpattern.ITextPatternScannerFactory;

import javax.inject.Provider;

/**
 * The empty scope metadata means this class keeps no instance, so each get() calls the module
 * afresh.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidesTextPatternScannerFactoryFactory implements Factory<ITextPatternScannerFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesTextPatternScannerFactoryFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ITextPatternScannerFactory get() {
    return providesTextPatternScannerFactory(module);
  }

  public static GalleroSdkModule_ProvidesTextPatternScannerFactoryFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesTextPatternScannerFactoryFactory(module);
  }

  // Static, so a caller that holds the module can obtain the value without a factory instance.
  public static ITextPatternScannerFactory providesTextPatternScannerFactory(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesTextPatternScannerFactory());
  }
}
