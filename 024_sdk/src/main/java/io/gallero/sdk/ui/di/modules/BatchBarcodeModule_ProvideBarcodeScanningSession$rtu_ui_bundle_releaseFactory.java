/*
 * Supplies a BarcodeScanningSession to a Dagger object graph by calling the provider method on
 * BatchBarcodeModule. The get method and the static create share the one module held by the
 * factory. Every call to get goes through the static provide method, which throws if the module
 * returns null.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

@DaggerGenerated
@SuppressWarnings("unchecked")
public final class BatchBarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory implements Factory<BarcodeScanningSession> {
  private final BatchBarcodeModule module;

  public BatchBarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory(
      BatchBarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScanningSession get() {
    return provideBarcodeScanningSession$rtu_ui_bundle_release(module);
  }

  public static BatchBarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory create(
      BatchBarcodeModule module) {
    return new BatchBarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory(module);
  }

  public static BarcodeScanningSession provideBarcodeScanningSession$rtu_ui_bundle_release(
      BatchBarcodeModule instance) {
    // Nothing is cached in this factory, so each get calls the module method again.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeScanningSession$rtu_ui_bundle_release());
  }
}
