/*
 * Supplies the CreditCardNativeConfiguration held by CreditCardModule through a Dagger Factory
 * whose only input is the module. get() forwards to the static helper. The helper calls the
 * module's provideNativeConfiguration$rtu_ui_v2_bundle_release and checks the result for null. Its
 * output type matches the native configuration provider that
 * CreditCardModule_ProvideCreditCardViewModelFactory takes.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;

/**
 * The PerComposable scope is only recorded here; this class keeps no instance, so every get()
 * reaches the module again.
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
public final class CreditCardModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<CreditCardNativeConfiguration> {
  private final CreditCardModule module;

  public CreditCardModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CreditCardModule module) {
    this.module = module;
  }

  @Override
  public CreditCardNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CreditCardModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CreditCardModule module) {
    return new CreditCardModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CreditCardNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      CreditCardModule instance) {
    // A null from the module raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
