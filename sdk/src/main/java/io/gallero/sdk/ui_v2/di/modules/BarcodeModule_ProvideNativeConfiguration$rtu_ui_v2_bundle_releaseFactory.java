/*
 * Exposes the BarcodeNativeConfiguration supplied by a BarcodeModule as a Dagger Factory. get()
 * routes through the static provide method, which calls the module and throws on a null result. No
 * value is kept here, so each get() asks the module anew, and the PerComposable scope is only
 * recorded as metadata.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
public final class BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<BarcodeNativeConfiguration> {
  private final BarcodeModule module;

  public BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static BarcodeNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      BarcodeModule instance) {
    // Throws NullPointerException if the module returns null, so consumers never receive a missing
    // native configuration.
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
