/*
 * Builds the VIN scanner screen's ViewModel for Dagger. get() resolves the screen configuration,
 * scanner factory, dispatchers and Context from their providers. It passes them with the module to
 * the static provideViewModel, which calls the module and rejects a null result. The result is
 * typed as the base ViewModel. No scope is recorded and no field holds the result, so each get()
 * calls the module again.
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

import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration;
import io.gallero.sdk.vin.IVinScannerFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VinModule_ProvideViewModelFactory implements Factory<ViewModel> {
  private final VinModule module;

  private final Provider<VinScannerScreenConfiguration> configurationProvider;

  private final Provider<IVinScannerFactory> scannerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // The Context is fetched on each get() and handed straight to the module; this class does not
  // hold it.
  private final Provider<Context> contextProvider;

  public VinModule_ProvideViewModelFactory(VinModule module,
      Provider<VinScannerScreenConfiguration> configurationProvider,
      Provider<IVinScannerFactory> scannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in parameter order, and a
    // failing one stops the rest and the module call.
    return provideViewModel(module, configurationProvider.get(), scannerFactoryProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static VinModule_ProvideViewModelFactory create(VinModule module,
      Provider<VinScannerScreenConfiguration> configurationProvider,
      Provider<IVinScannerFactory> scannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new VinModule_ProvideViewModelFactory(module, configurationProvider, scannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideViewModel(VinModule instance,
      VinScannerScreenConfiguration configuration, IVinScannerFactory scannerFactory,
      IDispatchersProvider dispatchersProvider, Context context) {
    // checkNotNullFromProvides turns a null ViewModel from the module into a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(configuration, scannerFactory, dispatchersProvider, context));
  }
}
