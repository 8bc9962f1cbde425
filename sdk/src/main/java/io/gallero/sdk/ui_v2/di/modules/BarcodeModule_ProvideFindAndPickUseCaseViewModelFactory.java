/*
 * Builds the find-and-pick ViewModel for Dagger from a BarcodeModule and five dependency
 * providers. Each get() pulls a fresh value from every provider in this order: screen
 * configuration, native configuration, scanner factory, dispatchers, context. It then passes them
 * to the module's provide method through the static helper, which rejects a null result. The empty
 * scope metadata leaves the binding unscoped, and the factory caches nothing, so every get() may
 * yield a new ViewModel.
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

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  /**
   * The constructor stores providers rather than their values, so each dependency is looked up
   * only when get() runs.
   */
  private final Provider<BarcodeScannerScreenConfiguration> configurationProvider;

  private final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  private final Provider<IBarcodeScannerFactory> barcodeScannerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory(BarcodeModule module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<IBarcodeScannerFactory> barcodeScannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.barcodeScannerFactoryProvider = barcodeScannerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so a provider that throws stops the later ones from
    // being called, and no ViewModel is built.
    return provideFindAndPickUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), barcodeScannerFactoryProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  /**
   * Does the same as the constructor and serves as the entry point for wiring code.
   */
  public static BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory create(BarcodeModule module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<IBarcodeScannerFactory> barcodeScannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, barcodeScannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  /**
   * This static method lets callers that already hold resolved values build the ViewModel without
   * a factory instance. A null instance throws on the module call.
   */
  public static ViewModel provideFindAndPickUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration,
      IBarcodeScannerFactory barcodeScannerFactory, IDispatchersProvider dispatchersProvider,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFindAndPickUseCaseViewModel(configuration, nativeConfiguration, barcodeScannerFactory, dispatchersProvider, context));
  }
}
