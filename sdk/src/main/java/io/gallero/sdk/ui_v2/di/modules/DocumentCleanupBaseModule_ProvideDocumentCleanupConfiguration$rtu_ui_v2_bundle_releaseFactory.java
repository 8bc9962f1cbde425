/*
 * Supplies the DocumentCleanupStandaloneConfiguration from DocumentCleanupBaseModule, calling the
 * module's method on every get() and throwing NullPointerException if it returns null. This type
 * is what configurationProvider yields to the cleanup ViewModel factory when wired together. The
 * metadata scope is not enforced in this class, so reuse within a scope relies on the holder of
 * the factory.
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
public final class DocumentCleanupBaseModule_ProvideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentCleanupStandaloneConfiguration> {
  /**
   * The module queried for the configuration. It is set once and asked again on each get().
   */
  private final DocumentCleanupBaseModule module;

  public DocumentCleanupBaseModule_ProvideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseFactory(
      DocumentCleanupBaseModule module) {
    this.module = module;
  }

  @Override
  public DocumentCleanupStandaloneConfiguration get() {
    return provideDocumentCleanupConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentCleanupBaseModule_ProvideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      DocumentCleanupBaseModule module) {
    return new DocumentCleanupBaseModule_ProvideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  /**
   * Static path for callers holding a module. A null from the module throws NullPointerException,
   * and any other value is returned unchanged.
   */
  public static DocumentCleanupStandaloneConfiguration provideDocumentCleanupConfiguration$rtu_ui_v2_bundle_release(
      DocumentCleanupBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentCleanupConfiguration$rtu_ui_v2_bundle_release());
  }
}
