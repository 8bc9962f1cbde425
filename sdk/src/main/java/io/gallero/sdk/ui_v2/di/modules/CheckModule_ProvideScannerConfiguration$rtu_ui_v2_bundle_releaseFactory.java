/*
 * Supplies the CheckScannerScreenConfiguration produced by a CheckModule to Dagger. get() and the
 * static provide method both end in the module call, whose result must be non-null or a
 * NullPointerException is thrown. Nothing is cached, so this class does not enforce the
 * PerComposable scope noted in the metadata.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
public final class CheckModule_ProvideScannerConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<CheckScannerScreenConfiguration> {
  private final CheckModule module;

  public CheckModule_ProvideScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CheckModule module) {
    this.module = module;
  }

  @Override
  public CheckScannerScreenConfiguration get() {
    return provideScannerConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CheckModule_ProvideScannerConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CheckModule module) {
    // Only stores the module, so a null module fails later, on get(), when its method is called.
    return new CheckModule_ProvideScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CheckScannerScreenConfiguration provideScannerConfiguration$rtu_ui_v2_bundle_release(
      CheckModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideScannerConfiguration$rtu_ui_v2_bundle_release());
  }
}
