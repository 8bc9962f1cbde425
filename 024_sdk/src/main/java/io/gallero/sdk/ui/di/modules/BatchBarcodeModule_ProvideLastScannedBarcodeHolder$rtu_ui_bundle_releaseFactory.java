/*
 * Follows the same path for BatchBarcodeModule: get delegates to provideInstance, which delegates
 * to the proxy, which calls the module's provider method. Preconditions.checkNotNull throws a
 * NullPointerException if that method returns null. Nothing is cached here, so each get call
 * invokes the module anew.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.barcode.LastScannedBarcodeHolder;

public final class BatchBarcodeModule_ProvideLastScannedBarcodeHolder$rtu_ui_bundle_releaseFactory implements Factory<LastScannedBarcodeHolder> {
  private final BatchBarcodeModule module;

  public BatchBarcodeModule_ProvideLastScannedBarcodeHolder$rtu_ui_bundle_releaseFactory(
      BatchBarcodeModule module) {
    this.module = module;
  }

  @Override
  public LastScannedBarcodeHolder get() {
    return provideInstance(module);
  }

  public static LastScannedBarcodeHolder provideInstance(BatchBarcodeModule module) {
    return proxyProvideLastScannedBarcodeHolder$rtu_ui_bundle_release(module);
  }

  public static BatchBarcodeModule_ProvideLastScannedBarcodeHolder$rtu_ui_bundle_releaseFactory create(
      BatchBarcodeModule module) {
    return new BatchBarcodeModule_ProvideLastScannedBarcodeHolder$rtu_ui_bundle_releaseFactory(module);
  }

  /**
   * Static so that a caller holding a module but no factory can obtain the holder with the same
   * null check.
   */
  public static LastScannedBarcodeHolder proxyProvideLastScannedBarcodeHolder$rtu_ui_bundle_release(
      BatchBarcodeModule instance) {
    return Preconditions.checkNotNull(instance.provideLastScannedBarcodeHolder$rtu_ui_bundle_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
