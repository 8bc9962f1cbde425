/*
 * Builds the ViewModel bound by CreditCardModule for the card scanner screen, as a Dagger Factory.
 * The constructor and create() only store the module and five providers. get() resolves all five
 * and passes them, with the module, to the static provideCreditCardViewModel. That method calls
 * the module's own provider method and rejects a null result. Nothing is cached, so each get()
 * returns whatever the module produces on that call.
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

import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CreditCardModule_ProvideCreditCardViewModelFactory implements Factory<ViewModel> {
  // Module that does the actual construction; the same instance serves every get().
  private final CreditCardModule module;

  private final Provider<CreditCardScannerScreenConfiguration> configurationProvider;

  private final Provider<CreditCardNativeConfiguration> nativeConfigurationProvider;

  private final Provider<ICreditCardScannerFactory> creditCardScannerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  // Only assigns fields; no provider is queried until get().
  public CreditCardModule_ProvideCreditCardViewModelFactory(CreditCardModule module,
      Provider<CreditCardScannerScreenConfiguration> configurationProvider,
      Provider<CreditCardNativeConfiguration> nativeConfigurationProvider,
      Provider<ICreditCardScannerFactory> creditCardScannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.creditCardScannerFactoryProvider = creditCardScannerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  // Java evaluates arguments left to right, so the providers are queried in this order:
  // configuration, native configuration, scanner factory, dispatchers, context. If one throws, the
  // later ones are not reached and the module is not called.
  @Override
  public ViewModel get() {
    return provideCreditCardViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), creditCardScannerFactoryProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  // Static wiring entry point, equivalent to calling the constructor.
  public static CreditCardModule_ProvideCreditCardViewModelFactory create(CreditCardModule module,
      Provider<CreditCardScannerScreenConfiguration> configurationProvider,
      Provider<CreditCardNativeConfiguration> nativeConfigurationProvider,
      Provider<ICreditCardScannerFactory> creditCardScannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new CreditCardModule_ProvideCreditCardViewModelFactory(module, configurationProvider, nativeConfigurationProvider, creditCardScannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  // Takes already resolved values, so a caller holding them can obtain the ViewModel without going
  // through providers.
  public static ViewModel provideCreditCardViewModel(CreditCardModule instance,
      CreditCardScannerScreenConfiguration configuration,
      CreditCardNativeConfiguration nativeConfiguration,
      ICreditCardScannerFactory creditCardScannerFactory, IDispatchersProvider dispatchersProvider,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideCreditCardViewModel(configuration, nativeConfiguration, creditCardScannerFactory, dispatchersProvider, context));
  }
}
