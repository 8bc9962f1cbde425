/*
 * Supplies the DocumentNativeConfiguration held by DocumentCleanupModule as a Dagger Factory. Both
 * get() and the static provide method end in one call to the module followed by a null check.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;

/**
 * The PerComposable scope appears only as metadata. Nothing is cached in this class, so repeated
 * get() calls each invoke the module method.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentCleanupModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentNativeConfiguration> {
  private final DocumentCleanupModule module;

  public DocumentCleanupModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      DocumentCleanupModule module) {
    this.module = module;
  }

  @Override
  public DocumentNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentCleanupModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      DocumentCleanupModule module) {
    return new DocumentCleanupModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  // If the module returns null, checkNotNullFromProvides throws a NullPointerException here, so
  // dependents never receive a null native configuration.
  public static DocumentNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      DocumentCleanupModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
