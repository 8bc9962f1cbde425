/*
 * Builds the MRZ find-and-pick ViewModel on demand for the injection graph. The module and five
 * providers are captured once, at construction or through create. On every get() call each
 * provider is asked for its current value, and those values are forwarded through the static
 * helper to MrzModule.provideFindAndPickUseCaseViewModel. A null result from the module becomes an
 * exception instead of being returned.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MrzModule_ProvideFindAndPickUseCaseViewModelFactory implements Factory<ViewModel> {
  // Target of every get() call; the ViewModel is whatever this module's method returns.
  private final MrzModule module;

  private final Provider<MrzScannerScreenConfiguration> configurationProvider;

  private final Provider<MrzNativeConfiguration> nativeConfigurationProvider;

  private final Provider<MrzScanner> scannerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public MrzModule_ProvideFindAndPickUseCaseViewModelFactory(MrzModule module,
      Provider<MrzScannerScreenConfiguration> configurationProvider,
      Provider<MrzNativeConfiguration> nativeConfigurationProvider,
      Provider<MrzScanner> scannerProvider, Provider<IDispatchersProvider> dispatchersProvider,
      Provider<Context> contextProvider) {
    // Nothing is validated on assignment. Problems with a null argument surface only on the first
    // get().
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.scannerProvider = scannerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // The providers are queried fresh on each call, in argument order from configuration through
    // context. Scoping or reuse therefore depends on the providers and the module method, not on
    // this factory.
    return provideFindAndPickUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static MrzModule_ProvideFindAndPickUseCaseViewModelFactory create(MrzModule module,
      Provider<MrzScannerScreenConfiguration> configurationProvider,
      Provider<MrzNativeConfiguration> nativeConfigurationProvider,
      Provider<MrzScanner> scannerProvider, Provider<IDispatchersProvider> dispatchersProvider,
      Provider<Context> contextProvider) {
    // Same result as calling the constructor directly, with a new instance each time.
    return new MrzModule_ProvideFindAndPickUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideFindAndPickUseCaseViewModel(MrzModule instance,
      MrzScannerScreenConfiguration configuration, MrzNativeConfiguration nativeConfiguration,
      MrzScanner scanner, IDispatchersProvider dispatchersProvider, Context context) {
    // The helper takes plain values rather than providers, so callers already holding the
    // dependencies can skip the factory. The null check turns a null from the module method into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFindAndPickUseCaseViewModel(configuration, nativeConfiguration, scanner, dispatchersProvider, context));
  }
}
