/*
 * Produces the text-pattern find-and-pick ViewModel for the injection graph. Unlike the
 * credit-card and MRZ variants, it takes four providers and no native configuration. get()
 * resolves configuration, scanner, dispatchers and context in that order and passes them with the
 * module to the static helper. The helper calls
 * TextPatternModule.provideFindAndPickUseCaseViewModel and fails on a null return.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TextPatternModule_ProvideFindAndPickUseCaseViewModelFactory implements Factory<ViewModel> {
  // Supplies the actual construction logic. This class only gathers the arguments and forwards
  // them.
  private final TextPatternModule module;

  private final Provider<TextPatternScannerScreenConfiguration> configurationProvider;

  private final Provider<TextPatternScanner> scannerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public TextPatternModule_ProvideFindAndPickUseCaseViewModelFactory(TextPatternModule module,
      Provider<TextPatternScannerScreenConfiguration> configurationProvider,
      Provider<TextPatternScanner> scannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    // The four providers and the module are kept unchanged for the lifetime of the factory; no
    // argument is checked here.
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.scannerProvider = scannerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Each call asks all four providers again. An exception from an earlier provider stops the
    // later ones from being queried.
    return provideFindAndPickUseCaseViewModel(module, configurationProvider.get(), scannerProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static TextPatternModule_ProvideFindAndPickUseCaseViewModelFactory create(
      TextPatternModule module,
      Provider<TextPatternScannerScreenConfiguration> configurationProvider,
      Provider<TextPatternScanner> scannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    // Static factory method; it builds one new factory per call from the same five arguments as
    // the constructor.
    return new TextPatternModule_ProvideFindAndPickUseCaseViewModelFactory(module, configurationProvider, scannerProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideFindAndPickUseCaseViewModel(TextPatternModule instance,
      TextPatternScannerScreenConfiguration configuration, TextPatternScanner scanner,
      IDispatchersProvider dispatchersProvider, Context context) {
    // A null from the module method raises NullPointerException here, so a successful call always
    // yields a non-null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideFindAndPickUseCaseViewModel(configuration, scanner, dispatchersProvider, context));
  }
}
