/*
 * Supplies the android Bundle that DocumentCleanupModule exposes, through Dagger's Factory
 * interface so the component can ask for it on demand. get() forwards the stored module to the
 * static provide method, which calls the module and rejects a null result.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.os.Bundle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentCleanupModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory implements Factory<Bundle> {
  // Module instance whose provides method is called on every get(); it is set once in the
  // constructor and never replaced.
  private final DocumentCleanupModule module;

  public DocumentCleanupModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory(
      DocumentCleanupModule module) {
    this.module = module;
  }

  @Override
  public Bundle get() {
    return provideArgumentsBundle$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentCleanupModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory create(
      DocumentCleanupModule module) {
    return new DocumentCleanupModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory(module);
  }

  // Static form for callers that already hold the module. Preconditions.checkNotNullFromProvides
  // throws a NullPointerException if the module returns null, so a missing Bundle fails at this
  // point rather than later inside whatever consumes it.
  public static Bundle provideArgumentsBundle$rtu_ui_v2_bundle_release(DocumentCleanupModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideArgumentsBundle$rtu_ui_v2_bundle_release());
  }
}
