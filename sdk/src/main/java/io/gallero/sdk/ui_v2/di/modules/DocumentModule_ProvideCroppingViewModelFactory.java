/*
 * Supplies the ViewModel for the cropping step. It resolves six dependencies and hands them, with
 * the DocumentModule, to provideCroppingViewModel: the host view model, the scanning flow, the
 * document scanner factory, the quality analyzer factory, the dispatchers and the Bundle
 * arguments. The static provideCroppingViewModel does the delegation and refuses a null result,
 * and get() is just that call fed from the providers. No instance is cached here, so repeated
 * get() calls each ask the module afresh.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.os.Bundle;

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
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DocumentModule_ProvideCroppingViewModelFactory implements Factory<ViewModel> {
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

  private final Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // Unlike the cleanup and review factories, the arguments Bundle comes last in this factory's
  // parameter lists. Keep it in this place, because it is passed by position into the module
  // method.
  private final Provider<Bundle> argumentsProvider;

  public DocumentModule_ProvideCroppingViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.documentScannerFactoryProvider = documentScannerFactoryProvider;
    this.documentQualityAnalyzerFactoryProvider = documentQualityAnalyzerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are read left to right, from the host view model through to the arguments Bundle.
    // A failure in an earlier provider stops the later ones from being asked.
    return provideCroppingViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), documentScannerFactoryProvider.get(), documentQualityAnalyzerFactoryProvider.get(), dispatchersProvider.get(), argumentsProvider.get());
  }

  // Stores the providers as given and resolves none of them. Swapping two of the same-typed
  // provider parameters would compile only where their generic types match, so keep this order
  // aligned with the constructor.
  public static DocumentModule_ProvideCroppingViewModelFactory create(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Bundle> argumentsProvider) {
    return new DocumentModule_ProvideCroppingViewModelFactory(module, baseViewModelProvider, configurationProvider, documentScannerFactoryProvider, documentQualityAnalyzerFactoryProvider, dispatchersProvider, argumentsProvider);
  }

  public static ViewModel provideCroppingViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      IDocumentScannerFactory documentScannerFactory,
      IDocumentQualityAnalyzerFactory documentQualityAnalyzerFactory,
      IDispatchersProvider dispatchersProvider, Bundle arguments) {
    // Rejects a null from the module with a NullPointerException, so the returned ViewModel is
    // always non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideCroppingViewModel(baseViewModel, configuration, documentScannerFactory, documentQualityAnalyzerFactory, dispatchersProvider, arguments));
  }
}
