/*
 * Produces the multiple-scanning ViewModel for Dagger. The factory holds a BarcodeModule plus
 * providers for screen configuration, native configuration, scanner factory, dispatchers and
 * Android Context. On get() it resolves all five and passes them, with the module, to the static
 * provide method. That method delegates to the module and throws if the module returns null. No
 * result is stored, so repeated get() calls each reach the module again, and the empty scope
 * metadata marks the binding as unscoped.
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
public final class BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory implements Factory<ViewModel> {
  /**
   * Every provide call goes to this module, and the factory never changes it after construction.
   */
  private final BarcodeModule module;

  private final Provider<BarcodeScannerScreenConfiguration> configurationProvider;

  private final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  private final Provider<IBarcodeScannerFactory> barcodeScannerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Resolved last on each get(), after the four other providers.
   */
  private final Provider<Context> contextProvider;

  public BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory(BarcodeModule module,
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
    // Provider values are fetched again on every call. If any provider throws, the module is never
    // reached.
    return provideMultipleScanningUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), barcodeScannerFactoryProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory create(
      BarcodeModule module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<IBarcodeScannerFactory> barcodeScannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    // Wraps the arguments unchanged and resolves no provider at creation time, so a failing
    // provider only shows up on get().
    return new BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, barcodeScannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideMultipleScanningUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration,
      IBarcodeScannerFactory barcodeScannerFactory, IDispatchersProvider dispatchersProvider,
      Context context) {
    // The returned ViewModel passes through a null check that throws NullPointerException rather
    // than returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideMultipleScanningUseCaseViewModel(configuration, nativeConfiguration, barcodeScannerFactory, dispatchersProvider, context));
  }
}
