/*
 * Supplies the arguments Bundle held by DocumentModule as a Dagger Factory. get() routes through
 * the static provide method, which calls the module and null-checks the Bundle.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.os.Bundle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The PerComposable scope is only metadata here. This class keeps no copy of the Bundle, so each
 * get() calls the module again.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory implements Factory<Bundle> {
  private final DocumentModule module;

  public DocumentModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory(
      DocumentModule module) {
    this.module = module;
  }

  @Override
  public Bundle get() {
    return provideArgumentsBundle$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory create(
      DocumentModule module) {
    return new DocumentModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory(module);
  }

  // A null Bundle from the module raises a NullPointerException here instead of reaching the
  // acknowledgement view model's arguments.
  public static Bundle provideArgumentsBundle$rtu_ui_v2_bundle_release(DocumentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideArgumentsBundle$rtu_ui_v2_bundle_release());
  }
}
