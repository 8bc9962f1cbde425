/*
 * Supplies the DocumentCleanupHostViewModel held by DocumentCleanupModule to the Dagger graph.
 * get() hands the stored module to the static provide method, which calls the module's provides
 * method and checks the result for null before returning it.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.screen.DocumentCleanupHostViewModel;

/**
 * The PerComposable scope is only recorded here as metadata. This class keeps no cached value, so
 * every get() calls the module method again.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentCleanupModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentCleanupHostViewModel> {
  private final DocumentCleanupModule module;

  public DocumentCleanupModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory(
      DocumentCleanupModule module) {
    this.module = module;
  }

  @Override
  public DocumentCleanupHostViewModel get() {
    return provideBaseViewModel$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentCleanupModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory create(
      DocumentCleanupModule module) {
    return new DocumentCleanupModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory(module);
  }

  // A null from the module becomes a NullPointerException thrown by checkNotNullFromProvides
  // instead of a null handed to the cleanup view model factory.
  public static DocumentCleanupHostViewModel provideBaseViewModel$rtu_ui_v2_bundle_release(
      DocumentCleanupModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseViewModel$rtu_ui_v2_bundle_release());
  }
}
