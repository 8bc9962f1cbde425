/*
 * Turns the text-pattern module's screen configuration method into a Dagger Factory with no
 * inputs. get() forwards to a static helper that invokes the module and refuses a null result.
 * create() is the entry point for building the factory.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

/**
 * The recorded PerComposable scope is metadata; this class holds no instance, so each get()
 * reaches the module again.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TextPatternModule_ProvideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<TextPatternScannerScreenConfiguration> {
  private final TextPatternModule module;

  public TextPatternModule_ProvideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(
      TextPatternModule module) {
    this.module = module;
  }

  @Override
  public TextPatternScannerScreenConfiguration get() {
    return provideTextPatternScannerConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static TextPatternModule_ProvideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      TextPatternModule module) {
    return new TextPatternModule_ProvideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static TextPatternScannerScreenConfiguration provideTextPatternScannerConfiguration$rtu_ui_v2_bundle_release(
      TextPatternModule instance) {
    // A null from the module surfaces here as a NullPointerException, which keeps dependents from
    // receiving null.
    return Preconditions.checkNotNullFromProvides(instance.provideTextPatternScannerConfiguration$rtu_ui_v2_bundle_release());
  }
}
