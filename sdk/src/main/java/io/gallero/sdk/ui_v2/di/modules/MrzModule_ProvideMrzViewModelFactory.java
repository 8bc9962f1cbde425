/*
 * Builds the MRZ scanner screen's ViewModel for Dagger. get() resolves five dependencies from
 * their providers: the screen configuration, the native configuration, the scanner factory, the
 * dispatchers and a Context. It passes them with the module to the static provideMrzViewModel,
 * which forwards them to the module and rejects a null result. The result is typed as the base
 * ViewModel. No scope is recorded and no instance is kept, so each get() returns whatever the
 * module builds on that call.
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

import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MrzModule_ProvideMrzViewModelFactory implements Factory<ViewModel> {
  private final MrzModule module;

  private final Provider<MrzScannerScreenConfiguration> configurationProvider;

  private final Provider<MrzNativeConfiguration> nativeConfigurationProvider;

  private final Provider<IMrzScannerFactory> scannerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // The Context is fetched on each get() like the other dependencies; which Context it is depends
  // on the binding behind this provider.
  private final Provider<Context> contextProvider;

  public MrzModule_ProvideMrzViewModelFactory(MrzModule module,
      Provider<MrzScannerScreenConfiguration> configurationProvider,
      Provider<MrzNativeConfiguration> nativeConfigurationProvider,
      Provider<IMrzScannerFactory> scannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in parameter order,
    // and an exception from an earlier one means the later ones and the module are never called.
    return provideMrzViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), scannerFactoryProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static MrzModule_ProvideMrzViewModelFactory create(MrzModule module,
      Provider<MrzScannerScreenConfiguration> configurationProvider,
      Provider<MrzNativeConfiguration> nativeConfigurationProvider,
      Provider<IMrzScannerFactory> scannerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new MrzModule_ProvideMrzViewModelFactory(module, configurationProvider, nativeConfigurationProvider, scannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideMrzViewModel(MrzModule instance,
      MrzScannerScreenConfiguration configuration, MrzNativeConfiguration nativeConfiguration,
      IMrzScannerFactory scannerFactory, IDispatchersProvider dispatchersProvider,
      Context context) {
    // Any null returned by the module becomes a NullPointerException here rather than a null
    // ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideMrzViewModel(configuration, nativeConfiguration, scannerFactory, dispatchersProvider, context));
  }
}
