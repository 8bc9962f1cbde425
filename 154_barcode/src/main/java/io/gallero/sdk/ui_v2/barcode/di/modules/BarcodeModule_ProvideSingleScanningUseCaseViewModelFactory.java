/*
 * Produces the single-scanning ViewModel from a BarcodeModule and five Providers. get() reads the
 * screen configuration, native configuration, BarcodeScanner, IDispatchersProvider and Context,
 * and gives them to the static provide method. That method calls
 * BarcodeModule.provideSingleScanningUseCaseViewModel and throws NullPointerException if it
 * returns null. No result is cached, so every get() reaches the module again.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

import javax.inject.Provider;

/**
 * The scope recorded here is metadata only. This class keeps no reference to a ViewModel it has
 * built.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  // Providers rather than resolved values, so dependencies are produced at get() time. Each call
  // may see a different object if a Provider is not scoped.
  private final Provider<BarcodeScannerScreenConfiguration> configurationProvider;

  private final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  private final Provider<BarcodeScanner> barcodeScannerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory(BarcodeModule module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<BarcodeScanner> barcodeScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.barcodeScannerProvider = barcodeScannerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Because Java evaluates arguments in order, the configuration Provider is asked first and the
    // Context Provider last. An exception in any of them aborts before the module method runs.
    return provideSingleScanningUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), barcodeScannerProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  // Mirrors the constructor and does no validation; a null module or Provider fails only when
  // get() dereferences it.
  public static BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory create(
      BarcodeModule module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<BarcodeScanner> barcodeScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, barcodeScannerProvider, dispatchersProvider, contextProvider);
  }

  // Static route for callers that already hold the five values; the null check on the module's
  // result still applies.
  public static ViewModel provideSingleScanningUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration, BarcodeScanner barcodeScanner,
      IDispatchersProvider dispatchersProvider, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSingleScanningUseCaseViewModel(configuration, nativeConfiguration, barcodeScanner, dispatchersProvider, context));
  }
}
