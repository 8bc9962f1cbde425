/*
 * Creates the text pattern scanner ViewModel. get() takes one TextPatternScanner from its provider
 * and hands it with the module to the static provide method, which delegates to the module and
 * throws if the result is null. It keeps only the module and the provider, both set in the
 * constructor.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.textpattern.TextPatternScanner;

import javax.inject.Provider;

@ScopeMetadata("io.gallero.sdk.ui.di.PerActivity")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory implements Factory<ViewModel> {
  private final TextPatternScannerCameraViewModule module;

  private final Provider<TextPatternScanner> textPatternScannerProvider;

  public TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory(
      TextPatternScannerCameraViewModule module,
      Provider<TextPatternScanner> textPatternScannerProvider) {
    this.module = module;
    this.textPatternScannerProvider = textPatternScannerProvider;
  }

  @Override
  public ViewModel get() {
    // A new module call happens on every get(), so any reuse of the ViewModel has to come from the
    // caller or from scoping outside this class.
    return provideTextPatternScannerViewModel(module, textPatternScannerProvider.get());
  }

  public static TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory create(
      TextPatternScannerCameraViewModule module,
      Provider<TextPatternScanner> textPatternScannerProvider) {
    return new TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory(module, textPatternScannerProvider);
  }

  public static ViewModel provideTextPatternScannerViewModel(
      TextPatternScannerCameraViewModule instance, TextPatternScanner textPatternScanner) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // site that requested the ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideTextPatternScannerViewModel(textPatternScanner));
  }
}
