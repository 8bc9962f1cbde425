/*
 * Gives Dagger the CheckNativeConfiguration from a CheckModule. get() calls the static provide
 * method, which asks the module and throws if it gets null. The factory holds only the module and
 * stores no result, so every get() reaches the module, and the PerComposable scope appears only as
 * metadata.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
public final class CheckModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<CheckNativeConfiguration> {
  /**
   * Set once in the constructor, and every get() delegates to it.
   */
  private final CheckModule module;

  public CheckModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CheckModule module) {
    this.module = module;
  }

  @Override
  public CheckNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CheckModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CheckModule module) {
    return new CheckModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CheckNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      CheckModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
