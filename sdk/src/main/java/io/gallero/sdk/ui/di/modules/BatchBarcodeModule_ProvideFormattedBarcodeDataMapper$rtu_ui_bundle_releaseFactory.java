/*
 * Supplies a FormattedBarcodeDataMapper from a BatchBarcodeModule: get goes through
 * provideInstance to the proxy, which calls the module's provider method. Unlike the holder
 * factories in this package, the proxy applies no null check. Callers of get must therefore handle
 * a null mapper.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;

public final class BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory implements Factory<FormattedBarcodeDataMapper> {
  /**
   * Every get call asks this module again; the factory caches nothing.
   */
  private final BatchBarcodeModule module;

  public BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(
      BatchBarcodeModule module) {
    this.module = module;
  }

  @Override
  public FormattedBarcodeDataMapper get() {
    return provideInstance(module);
  }

  public static FormattedBarcodeDataMapper provideInstance(BatchBarcodeModule module) {
    return proxyProvideFormattedBarcodeDataMapper$rtu_ui_bundle_release(module);
  }

  public static BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory create(
      BatchBarcodeModule module) {
    return new BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(module);
  }

  public static FormattedBarcodeDataMapper proxyProvideFormattedBarcodeDataMapper$rtu_ui_bundle_release(
      BatchBarcodeModule instance) {
    // No mapper class given gives a null mapper, which the list view model takes as is.
    return instance.provideFormattedBarcodeDataMapper$rtu_ui_bundle_release();
  }
}
