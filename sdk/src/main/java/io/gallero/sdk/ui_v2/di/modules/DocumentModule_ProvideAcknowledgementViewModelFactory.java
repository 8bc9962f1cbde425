/*
 * Builds the acknowledgement ViewModel for the document scanning flow by collecting five inputs
 * through Dagger providers and passing them to DocumentModule. The inputs are the scanner host
 * view model, the DocumentScanningFlow configuration, a dispatchers provider, an analytics tracker
 * and the arguments Bundle. Every get() resolves them afresh and hands them to the static provide
 * method, which asks the module for the ViewModel and throws on null.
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

import io.gallero.sdk.analytics.IGalleroAnalyticsTracker;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;

/**
 * No scope name is recorded and this class holds no instance, so each get() produces whatever the
 * module returns for freshly resolved inputs.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentModule_ProvideAcknowledgementViewModelFactory implements Factory<ViewModel> {
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  // Named configurationProvider but typed as DocumentScanningFlow; it is passed to the module in
  // the configuration position.
  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<IGalleroAnalyticsTracker> analyticsTrackerProvider;

  // Supplies the Bundle that the module receives as the arguments parameter. It is resolved last
  // in get().
  private final Provider<Bundle> argumentsProvider;

  public DocumentModule_ProvideAcknowledgementViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IGalleroAnalyticsTracker> analyticsTrackerProvider,
      Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public ViewModel get() {
    // Providers run left to right: host view model, flow, dispatchers, tracker, then the Bundle.
    // An exception from any earlier provider stops the rest and skips the module call.
    return provideAcknowledgementViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), dispatchersProvider.get(), analyticsTrackerProvider.get(), argumentsProvider.get());
  }

  public static DocumentModule_ProvideAcknowledgementViewModelFactory create(
      DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IGalleroAnalyticsTracker> analyticsTrackerProvider,
      Provider<Bundle> argumentsProvider) {
    return new DocumentModule_ProvideAcknowledgementViewModelFactory(module, baseViewModelProvider, configurationProvider, dispatchersProvider, analyticsTrackerProvider, argumentsProvider);
  }

  // Static path for callers that already hold resolved values. checkNotNullFromProvides converts a
  // null ViewModel from the module into a NullPointerException.
  public static ViewModel provideAcknowledgementViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      IDispatchersProvider dispatchersProvider, IGalleroAnalyticsTracker analyticsTracker,
      Bundle arguments) {
    return Preconditions.checkNotNullFromProvides(instance.provideAcknowledgementViewModel(baseViewModel, configuration, dispatchersProvider, analyticsTracker, arguments));
  }
}
