/*
 * Supplies a LastScannedIdCardHolder to Dagger: get and the static provideInstance both go through
 * the proxy, which calls the IdCardModule's provider method and rejects a null result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.idcard.LastScannedIdCardHolder;

public final class IdCardModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory implements Factory<LastScannedIdCardHolder> {
  /**
   * Each get call invokes the module's provider again, so this factory caches nothing itself.
   */
  private final IdCardModule module;

  public IdCardModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(
      IdCardModule module) {
    this.module = module;
  }

  @Override
  public LastScannedIdCardHolder get() {
    return provideInstance(module);
  }

  public static LastScannedIdCardHolder provideInstance(IdCardModule module) {
    return proxyProvideFormattedBarcodeDataMapper$rtu_ui_bundle_release(module);
  }

  public static IdCardModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory create(
      IdCardModule module) {
    return new IdCardModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(module);
  }

  public static LastScannedIdCardHolder proxyProvideFormattedBarcodeDataMapper$rtu_ui_bundle_release(
      IdCardModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module returns null,
    // since the provider is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
