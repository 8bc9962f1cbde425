/*
 * Supplies the CroppingStandaloneConfiguration held by CroppingModule through a Dagger Factory
 * whose only input is the module. get() forwards to the static helper. The helper calls
 * provideConfiguration$rtu_ui_v2_bundle_release and checks the result for null. Its output type
 * matches the configuration provider taken by CroppingModule_ProvideCroppingViewModelFactory.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration;

/**
 * The scope here is metadata; the class itself caches nothing between get() calls.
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
public final class CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<CroppingStandaloneConfiguration> {
  private final CroppingModule module;

  public CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CroppingModule module) {
    this.module = module;
  }

  @Override
  public CroppingStandaloneConfiguration get() {
    return provideConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CroppingModule module) {
    return new CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CroppingStandaloneConfiguration provideConfiguration$rtu_ui_v2_bundle_release(
      CroppingModule instance) {
    // A null configuration from the module raises a NullPointerException instead of being passed
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideConfiguration$rtu_ui_v2_bundle_release());
  }
}
