/*
 * Produces the text-pattern scanner screen's ViewModel for Dagger. get() asks each of four
 * providers for a value: the screen configuration, the scanner factory, the dispatchers and a
 * Context. It passes them with the module to the static provideTextPatternViewModel, which calls
 * the module and turns a null result into an exception. The result is returned as the base
 * ViewModel type. No scope is recorded and nothing is cached, so each get() makes a new call to
 * the module.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TextPatternModule_ProvideTextPatternViewModelFactory implements Factory<ViewModel> {
  private final TextPatternModule module;

  private final Provider<TextPatternScannerScreenConfiguration> configurationProvider;

  private final Provider<ITextPatternScannerFactory> scannerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public TextPatternModule_ProvideTextPatternViewModelFactory(TextPatternModule module,
      Provider<TextPatternScannerScreenConfiguration> configurationProvider,
      Provider<ITextPatternScannerFactory> scannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates these arguments left to right, so the configuration is resolved first, and an
    // exception from any provider skips the ones after it and the module call.
    return provideTextPatternViewModel(module, configurationProvider.get(), scannerFactoryProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static TextPatternModule_ProvideTextPatternViewModelFactory create(TextPatternModule module,
      Provider<TextPatternScannerScreenConfiguration> configurationProvider,
      Provider<ITextPatternScannerFactory> scannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new TextPatternModule_ProvideTextPatternViewModelFactory(module, configurationProvider, scannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideTextPatternViewModel(TextPatternModule instance,
      TextPatternScannerScreenConfiguration configuration,
      ITextPatternScannerFactory scannerFactory, IDispatchersProvider dispatchersProvider,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers never get a null ViewModel from this path.
    return Preconditions.checkNotNullFromProvides(instance.provideTextPatternViewModel(configuration, scannerFactory, dispatchersProvider, context));
  }
}
