/*
 * Produces the multiple-scanning ViewModel. get() collects the screen configuration, native
 * configuration, BarcodeScanner, IDispatchersProvider and Android Context from its Providers. The
 * static provide method then passes them to BarcodeModule.provideMultipleScanningUseCaseViewModel
 * and checks that the result is not null. Nothing is cached in this class, so each get() makes a
 * fresh call into the module.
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
 * The PerComposable scope named here is only metadata. This class holds no instance between calls,
 * so it does not itself reuse a ViewModel.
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
public final class BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  // Each Provider is read only inside get(), never in the constructor, so building the factory
  // creates none of the dependencies.
  private final Provider<BarcodeScannerScreenConfiguration> configurationProvider;

  private final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  private final Provider<BarcodeScanner> barcodeScannerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory(BarcodeModule module,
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
    // Arguments are fetched left to right: configuration first, context last. If an earlier
    // Provider throws, the later ones are never asked and the module method is not reached.
    return provideMultipleScanningUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), barcodeScannerProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  // Static equivalent of the constructor; it stores the module and Providers without checking them
  // for null.
  public static BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory create(
      BarcodeModule module,
      Provider<BarcodeScannerScreenConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<BarcodeScanner> barcodeScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, barcodeScannerProvider, dispatchersProvider, contextProvider);
  }

  // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
  // handing null to the ViewModel consumer.
  public static ViewModel provideMultipleScanningUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration, BarcodeScanner barcodeScanner,
      IDispatchersProvider dispatchersProvider, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideMultipleScanningUseCaseViewModel(configuration, nativeConfiguration, barcodeScanner, dispatchersProvider, context));
  }
}
