/*
 * Supplies the DocumentNativeConfiguration held by CroppingModule through a Dagger Factory that
 * needs only the module. get() delegates to the static helper, which calls
 * provideNativeConfiguration$rtu_ui_v2_bundle_release and refuses null. CroppingBaseModule has a
 * factory with the same output type and method name, so the module class passed in decides which
 * configuration is returned.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;

/**
 * PerComposable is recorded only as metadata; each get() reaches the module again.
 */
@ScopeMetadata(
    "io.gallero.sdk.ui_v2.common.di.PerComposable"
)
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CroppingModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentNativeConfiguration> {
  private final CroppingModule module;

  public CroppingModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CroppingModule module) {
    this.module = module;
  }

  @Override
  public DocumentNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CroppingModule module) {
    return new CroppingModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static DocumentNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      CroppingModule instance) {
    // A null from the module raises a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
