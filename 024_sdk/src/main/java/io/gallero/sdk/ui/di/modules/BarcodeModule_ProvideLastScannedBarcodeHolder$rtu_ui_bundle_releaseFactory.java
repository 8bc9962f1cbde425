/*
 * Supplies a LastScannedBarcodeHolder from a BarcodeModule on demand: both get and provideInstance
 * route to the proxy method, which calls the module's provider method and rejects a null result.
 * Each get call asks the module again, so whether the same holder comes back depends on the module
 * alone.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.barcode.LastScannedBarcodeHolder;

public final class BarcodeModule_ProvideLastScannedBarcodeHolder$rtu_ui_bundle_releaseFactory implements Factory<LastScannedBarcodeHolder> {
  /**
   * Held for the factory's lifetime; every get call goes through this one module.
   */
  private final BarcodeModule module;

  public BarcodeModule_ProvideLastScannedBarcodeHolder$rtu_ui_bundle_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public LastScannedBarcodeHolder get() {
    return provideInstance(module);
  }

  public static LastScannedBarcodeHolder provideInstance(BarcodeModule module) {
    return proxyProvideLastScannedBarcodeHolder$rtu_ui_bundle_release(module);
  }

  public static BarcodeModule_ProvideLastScannedBarcodeHolder$rtu_ui_bundle_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideLastScannedBarcodeHolder$rtu_ui_bundle_releaseFactory(module);
  }

  public static LastScannedBarcodeHolder proxyProvideLastScannedBarcodeHolder$rtu_ui_bundle_release(
      BarcodeModule instance) {
    return Preconditions.checkNotNull(instance.provideLastScannedBarcodeHolder$rtu_ui_bundle_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
