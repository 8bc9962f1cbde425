/*
 * Exposes the MRZ module's native configuration as a Dagger Factory with no dependencies; get()
 * delegates to the static helper, which calls the module and rejects a null result.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;

/**
 * PerComposable is only recorded here; this class caches nothing, so every get() calls the module
 * anew.
 */
@QualifierMetadata
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MrzModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<MrzNativeConfiguration> {
  private final MrzModule module;

  public MrzModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(MrzModule module) {
    this.module = module;
  }

  @Override
  public MrzNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static MrzModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      MrzModule module) {
    return new MrzModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static MrzNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      MrzModule instance) {
    // Throws a NullPointerException if the module returns null, so dependents never receive a
    // missing native configuration.
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
