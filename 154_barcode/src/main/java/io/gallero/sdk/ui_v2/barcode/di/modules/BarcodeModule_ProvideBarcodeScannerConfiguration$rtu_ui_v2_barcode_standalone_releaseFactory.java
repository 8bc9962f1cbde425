/*
 * Supplies the BarcodeScannerScreenConfiguration held by a BarcodeModule to the dependency graph,
 * as a Factory whose get() forwards to the module's provide method and refuses a null result.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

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
public final class BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory implements Factory<BarcodeScannerScreenConfiguration> {
  // Module whose provide method is called again on every get(); this class keeps no copy of the
  // configuration it returns.
  private final BarcodeModule module;

  public BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScannerScreenConfiguration get() {
    return provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_release(module);
  }

  public static BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory(module);
  }

  // Static entry point usable without a factory object; Preconditions.checkNotNullFromProvides
  // throws NullPointerException if the module returns null, so a missing configuration fails here
  // rather than later in the code that uses it.
  public static BarcodeScannerScreenConfiguration provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_release(
      BarcodeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_release());
  }
}
