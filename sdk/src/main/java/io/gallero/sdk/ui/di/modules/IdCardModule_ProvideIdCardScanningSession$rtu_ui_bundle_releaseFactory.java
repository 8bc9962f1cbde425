/*
 * Supplies an IdCardScanningSession to a Dagger object graph by calling the provider method on
 * IdCardModule. Both get and create use the single module that the constructor stores. The static
 * provide method does the work and throws if the module returns null.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.idcard.IdCardScanningSession;

@DaggerGenerated
@SuppressWarnings("unchecked")
public final class IdCardModule_ProvideIdCardScanningSession$rtu_ui_bundle_releaseFactory implements Factory<IdCardScanningSession> {
  private final IdCardModule module;

  public IdCardModule_ProvideIdCardScanningSession$rtu_ui_bundle_releaseFactory(
      IdCardModule module) {
    this.module = module;
  }

  @Override
  public IdCardScanningSession get() {
    return provideIdCardScanningSession$rtu_ui_bundle_release(module);
  }

  public static IdCardModule_ProvideIdCardScanningSession$rtu_ui_bundle_releaseFactory create(
      IdCardModule module) {
    return new IdCardModule_ProvideIdCardScanningSession$rtu_ui_bundle_releaseFactory(module);
  }

  public static IdCardScanningSession provideIdCardScanningSession$rtu_ui_bundle_release(
      IdCardModule instance) {
    // The factory keeps no instance, so repeated get calls invoke the module each time.
    return Preconditions.checkNotNullFromProvides(instance.provideIdCardScanningSession$rtu_ui_bundle_release());
  }
}
