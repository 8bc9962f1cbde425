/*
 * Exposes the CroppingHostViewModel held by CroppingModule through a Dagger Factory that needs
 * only the module. get() delegates to the static helper, which calls
 * provideBaseViewModel$rtu_ui_v2_bundle_release and rejects null. Its output type is what
 * CroppingModule_ProvideCroppingViewModelFactory takes as its base ViewModel provider.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel;

/**
 * The PerComposable scope is only recorded; this class stores no ViewModel, so each get() returns
 * what the module hands back on that call.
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
public final class CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory implements Factory<CroppingHostViewModel> {
  private final CroppingModule module;

  public CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory(CroppingModule module) {
    this.module = module;
  }

  @Override
  public CroppingHostViewModel get() {
    return provideBaseViewModel$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory create(
      CroppingModule module) {
    return new CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CroppingHostViewModel provideBaseViewModel$rtu_ui_v2_bundle_release(
      CroppingModule instance) {
    // Throws a NullPointerException if the module returns null, so dependents never receive a null
    // host ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseViewModel$rtu_ui_v2_bundle_release());
  }
}
