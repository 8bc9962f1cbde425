/*
 * Supplies a DocumentNativeConfiguration from DocumentCleanupBaseModule, invoking the module's
 * method on every get() and turning a null result into a NullPointerException. It yields the same
 * type as the DocumentBaseModule factory but reads it from the cleanup module instead. The scope
 * named in the metadata is not applied inside this class.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
public final class DocumentCleanupBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentNativeConfiguration> {
  /**
   * The cleanup module that produces the configuration. It is fixed at construction.
   */
  private final DocumentCleanupBaseModule module;

  public DocumentCleanupBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      DocumentCleanupBaseModule module) {
    this.module = module;
  }

  @Override
  public DocumentNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentCleanupBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      DocumentCleanupBaseModule module) {
    return new DocumentCleanupBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  /**
   * Callable without a factory instance. It throws NullPointerException when the module returns
   * null and otherwise returns its object as is.
   */
  public static DocumentNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      DocumentCleanupBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
