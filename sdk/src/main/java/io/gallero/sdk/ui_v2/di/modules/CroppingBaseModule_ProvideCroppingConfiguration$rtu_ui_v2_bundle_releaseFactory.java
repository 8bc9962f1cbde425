/*
 * Supplies the CroppingStandaloneConfiguration held by CroppingBaseModule through a Dagger Factory
 * that needs only the module. get() forwards to the static helper. The helper calls the module's
 * provideCroppingConfiguration$rtu_ui_v2_bundle_release and checks the result for null. Its output
 * type matches the configuration provider taken by
 * CroppingBaseModule_ProvideCroppingBaseViewModelFactory.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration;

/**
 * PerComposable is recorded as metadata only; this class caches nothing, so each get() calls the
 * module again.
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
public final class CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<CroppingStandaloneConfiguration> {
  private final CroppingBaseModule module;

  public CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CroppingBaseModule module) {
    this.module = module;
  }

  @Override
  public CroppingStandaloneConfiguration get() {
    return provideCroppingConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CroppingBaseModule module) {
    return new CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CroppingStandaloneConfiguration provideCroppingConfiguration$rtu_ui_v2_bundle_release(
      CroppingBaseModule instance) {
    // Throws a NullPointerException if the module yields null, rather than passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideCroppingConfiguration$rtu_ui_v2_bundle_release());
  }
}
