/*
 * Supplies a ViewModel to the injection graph by delegating to
 * CreditCardModule.provideFindAndPickUseCaseViewModel. The constructor or create stores the module
 * and five providers. Each get() then asks every provider for a value, passes the values to the
 * static helper, and that helper calls the module method and rejects a null result. Beyond these
 * references the factory holds no state and caches nothing itself.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.creditcard.CreditCardScanner;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreditCardModule_ProvideFindAndPickUseCaseViewModelFactory implements Factory<ViewModel> {
  // The module whose method builds the ViewModel; get() always goes through it.
  private final CreditCardModule module;

  private final Provider<CreditCardScannerScreenConfiguration> configurationProvider;

  private final Provider<CreditCardNativeConfiguration> nativeConfigurationProvider;

  private final Provider<CreditCardScanner> scannerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public CreditCardModule_ProvideFindAndPickUseCaseViewModelFactory(CreditCardModule module,
      Provider<CreditCardScannerScreenConfiguration> configurationProvider,
      Provider<CreditCardNativeConfiguration> nativeConfigurationProvider,
      Provider<CreditCardScanner> scannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    // References are stored as given, with no null check here. A null module or provider only
    // fails later, when get() dereferences it.
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.scannerProvider = scannerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in this order:
    // configuration, native configuration, scanner, dispatchers, context. If one throws, the later
    // ones are never asked and no ViewModel is built.
    return provideFindAndPickUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static CreditCardModule_ProvideFindAndPickUseCaseViewModelFactory create(
      CreditCardModule module,
      Provider<CreditCardScannerScreenConfiguration> configurationProvider,
      Provider<CreditCardNativeConfiguration> nativeConfigurationProvider,
      Provider<CreditCardScanner> scannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    // Static equivalent of the constructor; it returns a new factory on each call.
    return new CreditCardModule_ProvideFindAndPickUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideFindAndPickUseCaseViewModel(CreditCardModule instance,
      CreditCardScannerScreenConfiguration configuration,
      CreditCardNativeConfiguration nativeConfiguration, CreditCardScanner scanner,
      IDispatchersProvider dispatchersProvider, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // get() never hands back a null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideFindAndPickUseCaseViewModel(configuration, nativeConfiguration, scanner, dispatchersProvider, context));
  }
}
