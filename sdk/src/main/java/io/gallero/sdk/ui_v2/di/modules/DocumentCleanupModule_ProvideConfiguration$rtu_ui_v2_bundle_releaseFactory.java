/*
 * Supplies the DocumentCleanupStandaloneConfiguration from DocumentCleanupModule as a Dagger
 * Factory. The instance get() and the static provide method share one path: the module is asked
 * for the configuration, and a null answer is turned into an exception before it reaches any
 * dependent binding.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentCleanupModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentCleanupStandaloneConfiguration> {
  private final DocumentCleanupModule module;

  public DocumentCleanupModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory(
      DocumentCleanupModule module) {
    this.module = module;
  }

  @Override
  public DocumentCleanupStandaloneConfiguration get() {
    return provideConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentCleanupModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      DocumentCleanupModule module) {
    return new DocumentCleanupModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  // Callers that build the cleanup view model from this value rely on it being non-null, which
  // checkNotNullFromProvides enforces by throwing a NullPointerException.
  public static DocumentCleanupStandaloneConfiguration provideConfiguration$rtu_ui_v2_bundle_release(
      DocumentCleanupModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfiguration$rtu_ui_v2_bundle_release());
  }
}
