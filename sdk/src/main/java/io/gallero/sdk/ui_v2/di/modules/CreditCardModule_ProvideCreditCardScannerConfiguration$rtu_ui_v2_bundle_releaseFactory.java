/*
 * Provides the CreditCardScannerScreenConfiguration from a CreditCardModule to Dagger. get()
 * forwards to the static provide method, which calls the module and turns a null result into a
 * NullPointerException. The factory keeps no copy of the result, so each get() calls the module
 * again. The PerComposable scope in the metadata is recorded rather than applied here.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
public final class CreditCardModule_ProvideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<CreditCardScannerScreenConfiguration> {
  private final CreditCardModule module;

  public CreditCardModule_ProvideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CreditCardModule module) {
    this.module = module;
  }

  @Override
  public CreditCardScannerScreenConfiguration get() {
    // Repeated calls may return different objects if the module creates a new configuration each
    // time.
    return provideCreditCardScannerConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CreditCardModule_ProvideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CreditCardModule module) {
    return new CreditCardModule_ProvideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CreditCardScannerScreenConfiguration provideCreditCardScannerConfiguration$rtu_ui_v2_bundle_release(
      CreditCardModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCreditCardScannerConfiguration$rtu_ui_v2_bundle_release());
  }
}
