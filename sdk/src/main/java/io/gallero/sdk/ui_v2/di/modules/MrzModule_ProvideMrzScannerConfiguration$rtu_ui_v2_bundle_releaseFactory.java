/*
 * Wraps the MRZ module's configuration method as a Dagger Factory with no dependencies: get() just
 * calls the module through the static helper, which rejects a null result.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;

/**
 * The PerComposable scope is recorded only as metadata; nothing in this class caches the
 * configuration, so each get() calls the module again.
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
public final class MrzModule_ProvideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<MrzScannerScreenConfiguration> {
  private final MrzModule module;

  public MrzModule_ProvideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(
      MrzModule module) {
    this.module = module;
  }

  @Override
  public MrzScannerScreenConfiguration get() {
    return provideMrzScannerConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static MrzModule_ProvideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      MrzModule module) {
    return new MrzModule_ProvideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static MrzScannerScreenConfiguration provideMrzScannerConfiguration$rtu_ui_v2_bundle_release(
      MrzModule instance) {
    // A null return from the module raises a NullPointerException here instead of being handed to
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideMrzScannerConfiguration$rtu_ui_v2_bundle_release());
  }
}
