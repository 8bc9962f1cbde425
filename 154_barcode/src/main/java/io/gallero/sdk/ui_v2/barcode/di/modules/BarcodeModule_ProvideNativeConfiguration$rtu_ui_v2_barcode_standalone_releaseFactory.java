/*
 * Supplies the BarcodeNativeConfiguration from a BarcodeModule. Each get() calls the module's
 * provide method through a static helper that rejects a null result.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory implements Factory<BarcodeNativeConfiguration> {
  // The only state; the configuration is fetched from this module on every get() and is not stored
  // here.
  private final BarcodeModule module;

  public BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_barcode_standalone_release(module);
  }

  public static BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory(module);
  }

  // Callable without a factory instance. A null from the module method makes
  // checkNotNullFromProvides throw NullPointerException, so the value it returns is never null.
  public static BarcodeNativeConfiguration provideNativeConfiguration$rtu_ui_v2_barcode_standalone_release(
      BarcodeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_barcode_standalone_release());
  }
}
