/*
 * Exposes the Android Bundle held by CroppingModule through a Dagger Factory whose only input is
 * the module. get() passes the module to the static helper, which calls
 * provideArgumentsBundle$rtu_ui_v2_bundle_release and requires a non-null Bundle.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.os.Bundle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope is metadata only; get() keeps no Bundle and asks the module on every call.
 */
@ScopeMetadata(
    "io.gallero.sdk.ui_v2.common.di.PerComposable"
)
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CroppingModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory implements Factory<Bundle> {
  private final CroppingModule module;

  public CroppingModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory(
      CroppingModule module) {
    this.module = module;
  }

  @Override
  public Bundle get() {
    return provideArgumentsBundle$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory create(
      CroppingModule module) {
    return new CroppingModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static Bundle provideArgumentsBundle$rtu_ui_v2_bundle_release(CroppingModule instance) {
    // A null Bundle from the module causes a NullPointerException here, so a missing Bundle fails
    // at injection rather than later in the consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideArgumentsBundle$rtu_ui_v2_bundle_release());
  }
}
