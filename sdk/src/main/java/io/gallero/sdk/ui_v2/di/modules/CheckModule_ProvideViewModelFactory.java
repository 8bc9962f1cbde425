/*
 * Builds the check ViewModel for Dagger from a CheckModule. Providers for the check screen
 * configuration, native configuration, check scanner factory, dispatchers and Context stay
 * unresolved until get(). get() resolves them in that order and hands them to the static helper,
 * which calls the module and rejects null. The scope metadata is empty and nothing is cached, so
 * each get() asks the module for a ViewModel again.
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

import io.gallero.sdk.check.ICheckScannerFactory;
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckModule_ProvideViewModelFactory implements Factory<ViewModel> {
  private final CheckModule module;

  private final Provider<CheckScannerScreenConfiguration> configurationProvider;

  private final Provider<CheckNativeConfiguration> nativeConfigurationProvider;

  /**
   * Supplies the check scanner factory, which is passed third to the module method.
   */
  private final Provider<ICheckScannerFactory> checkScannerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public CheckModule_ProvideViewModelFactory(CheckModule module,
      Provider<CheckScannerScreenConfiguration> configurationProvider,
      Provider<CheckNativeConfiguration> nativeConfigurationProvider,
      Provider<ICheckScannerFactory> checkScannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.checkScannerFactoryProvider = checkScannerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // All five providers are called before the module. An exception from any of them aborts the
    // call, and no ViewModel is produced.
    return provideViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), checkScannerFactoryProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static CheckModule_ProvideViewModelFactory create(CheckModule module,
      Provider<CheckScannerScreenConfiguration> configurationProvider,
      Provider<CheckNativeConfiguration> nativeConfigurationProvider,
      Provider<ICheckScannerFactory> checkScannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    // Stores the providers as given, and nothing is resolved until get().
    return new CheckModule_ProvideViewModelFactory(module, configurationProvider, nativeConfigurationProvider, checkScannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  /**
   * Usable without a factory when the caller already has resolved values. A null instance throws
   * on the module call.
   */
  public static ViewModel provideViewModel(CheckModule instance,
      CheckScannerScreenConfiguration configuration,
      CheckNativeConfiguration nativeConfiguration,
      ICheckScannerFactory checkScannerFactory, IDispatchersProvider dispatchersProvider,
      Context context) {
    // Throws NullPointerException if the module's provideViewModel returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(configuration, nativeConfiguration, checkScannerFactory, dispatchersProvider, context));
  }
}
