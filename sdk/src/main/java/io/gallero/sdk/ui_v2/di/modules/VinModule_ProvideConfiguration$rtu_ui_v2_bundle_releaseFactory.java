/*
 * Wraps the VIN module's screen configuration method as a Dagger Factory with no inputs; get()
 * forwards to the static helper, which calls the module and rejects a null result.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration;

/**
 * The PerComposable scope is recorded as metadata only; nothing here caches the configuration.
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
public final class VinModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<VinScannerScreenConfiguration> {
  private final VinModule module;

  public VinModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory(VinModule module) {
    this.module = module;
  }

  @Override
  public VinScannerScreenConfiguration get() {
    return provideConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static VinModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      VinModule module) {
    return new VinModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static VinScannerScreenConfiguration provideConfiguration$rtu_ui_v2_bundle_release(
      VinModule instance) {
    // Throws a NullPointerException if the module returns null, before the value reaches any
    // dependent.
    return Preconditions.checkNotNullFromProvides(instance.provideConfiguration$rtu_ui_v2_bundle_release());
  }
}
