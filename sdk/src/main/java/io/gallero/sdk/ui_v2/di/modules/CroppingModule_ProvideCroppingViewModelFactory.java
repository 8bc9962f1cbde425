/*
 * Builds the ViewModel bound by CroppingModule as a Dagger Factory. Its inputs are a
 * CroppingHostViewModel, a cropping configuration, document scanner and quality analyzer
 * factories, and coroutine dispatchers. The constructor and create() store the module and the five
 * providers. get() resolves all five and hands them, with the module, to the static
 * provideCroppingViewModel, which delegates to the module and rejects null. Nothing is cached
 * here, so each get() asks the module afresh.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration;
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel;

/**
 * No scope is recorded, in line with get() keeping no instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CroppingModule_ProvideCroppingViewModelFactory implements Factory<ViewModel> {
  // Module that builds the ViewModel; the same instance serves every get().
  private final CroppingModule module;

  // Provides the host ViewModel that is passed first to the module method; it is resolved on each
  // get() like the other providers.
  private final Provider<CroppingHostViewModel> baseViewModelProvider;

  private final Provider<CroppingStandaloneConfiguration> configurationProvider;

  private final Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

  private final Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // Only stores references; providers are not queried until get().
  public CroppingModule_ProvideCroppingViewModelFactory(CroppingModule module,
      Provider<CroppingHostViewModel> baseViewModelProvider,
      Provider<CroppingStandaloneConfiguration> configurationProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.documentScannerFactoryProvider = documentScannerFactoryProvider;
    this.documentQualityAnalyzerFactoryProvider = documentQualityAnalyzerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  // Arguments are evaluated left to right: base ViewModel, configuration, scanner factory, quality
  // analyzer factory, dispatchers. If any provider throws, the rest are skipped and the module is
  // not called.
  @Override
  public ViewModel get() {
    return provideCroppingViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), documentScannerFactoryProvider.get(), documentQualityAnalyzerFactoryProvider.get(), dispatchersProvider.get());
  }

  // Static equivalent of the constructor, used to wire the factory.
  public static CroppingModule_ProvideCroppingViewModelFactory create(CroppingModule module,
      Provider<CroppingHostViewModel> baseViewModelProvider,
      Provider<CroppingStandaloneConfiguration> configurationProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new CroppingModule_ProvideCroppingViewModelFactory(module, baseViewModelProvider, configurationProvider, documentScannerFactoryProvider, documentQualityAnalyzerFactoryProvider, dispatchersProvider);
  }

  // Takes resolved values, so a caller holding them can build the ViewModel without providers.
  public static ViewModel provideCroppingViewModel(CroppingModule instance,
      CroppingHostViewModel baseViewModel, CroppingStandaloneConfiguration configuration,
      IDocumentScannerFactory documentScannerFactory,
      IDocumentQualityAnalyzerFactory documentQualityAnalyzerFactory,
      IDispatchersProvider dispatchersProvider) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCroppingViewModel(baseViewModel, configuration, documentScannerFactory, documentQualityAnalyzerFactory, dispatchersProvider));
  }
}
