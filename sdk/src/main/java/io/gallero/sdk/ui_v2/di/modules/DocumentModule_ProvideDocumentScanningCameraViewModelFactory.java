/*
 * Supplies the ViewModel for the camera scanning step. It resolves seven dependencies and passes
 * them, with the DocumentModule, to provideDocumentScanningCameraViewModel. The first five inputs
 * mirror the cropping factory: host view model, scanning flow, scanner factory, quality analyzer
 * factory and dispatchers. This factory also adds an analytics tracker and an Android Context, and
 * it takes no Bundle arguments. The static provideDocumentScanningCameraViewModel delegates to the
 * module and rejects a null result, while get() only feeds it from the providers. Nothing is
 * cached, so each get() call reaches the module again.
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

import io.gallero.sdk.analytics.IGalleroAnalyticsTracker;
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
public final class DocumentModule_ProvideDocumentScanningCameraViewModelFactory implements Factory<ViewModel> {
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

  private final Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // Source of the analytics tracker that is passed through to the camera ViewModel. It is not used
  // anywhere else in this factory.
  private final Provider<IGalleroAnalyticsTracker> analyticsTrackerProvider;

  // The Context is resolved fresh from this provider on each get() call rather than being held, so
  // the factory does not keep a Context alive between builds.
  private final Provider<Context> contextProvider;

  public DocumentModule_ProvideDocumentScanningCameraViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IGalleroAnalyticsTracker> analyticsTrackerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.documentScannerFactoryProvider = documentScannerFactoryProvider;
    this.documentQualityAnalyzerFactoryProvider = documentQualityAnalyzerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so the Context is resolved last. If an earlier
    // provider throws, the tracker and Context providers are never called.
    return provideDocumentScanningCameraViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), documentScannerFactoryProvider.get(), documentQualityAnalyzerFactoryProvider.get(), dispatchersProvider.get(), analyticsTrackerProvider.get(), contextProvider.get());
  }

  // Builds the factory without touching any provider. The eight parameters must stay in the
  // constructor's order, since each value is passed by position.
  public static DocumentModule_ProvideDocumentScanningCameraViewModelFactory create(
      DocumentModule module, Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IGalleroAnalyticsTracker> analyticsTrackerProvider,
      Provider<Context> contextProvider) {
    return new DocumentModule_ProvideDocumentScanningCameraViewModelFactory(module, baseViewModelProvider, configurationProvider, documentScannerFactoryProvider, documentQualityAnalyzerFactoryProvider, dispatchersProvider, analyticsTrackerProvider, contextProvider);
  }

  public static ViewModel provideDocumentScanningCameraViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      IDocumentScannerFactory documentScannerFactory,
      IDocumentQualityAnalyzerFactory documentQualityAnalyzerFactory,
      IDispatchersProvider dispatchersProvider, IGalleroAnalyticsTracker analyticsTracker,
      Context context) {
    // A null from the module raises a NullPointerException here, so callers of get() can rely on a
    // non-null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentScanningCameraViewModel(baseViewModel, configuration, documentScannerFactory, documentQualityAnalyzerFactory, dispatchersProvider, analyticsTracker, context));
  }
}
