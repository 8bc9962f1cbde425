/*
 * Builds a ViewModel for the document cleanup screen by gathering four inputs from Dagger
 * providers and passing them to DocumentCleanupModule. The host view model, standalone
 * configuration, dispatchers provider and cleanup factory are each fetched only when get() runs.
 * They go to the static provide method, which calls the module and null-checks what it returns.
 * The result is typed only as ViewModel, so the concrete class is decided inside the module.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration;
import io.gallero.sdk.ui_v2.document.screen.DocumentCleanupHostViewModel;

/**
 * No scope name is recorded for this binding, and the class stores no result, so each get() asks
 * every provider again and calls the module method anew.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentCleanupModule_ProvideDocumentCleanupViewModelFactory implements Factory<ViewModel> {
  private final DocumentCleanupModule module;

  // Providers are held instead of values so that the inputs are resolved lazily at get() time, not
  // when this factory is constructed.
  private final Provider<DocumentCleanupHostViewModel> baseViewModelProvider;

  private final Provider<DocumentCleanupStandaloneConfiguration> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider;

  public DocumentCleanupModule_ProvideDocumentCleanupViewModelFactory(DocumentCleanupModule module,
      Provider<DocumentCleanupHostViewModel> baseViewModelProvider,
      Provider<DocumentCleanupStandaloneConfiguration> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.documentCleanupFactoryProvider = documentCleanupFactoryProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in the order
    // baseViewModel, configuration, dispatchers, cleanup factory; if any of them throws, the
    // module method is never reached.
    return provideDocumentCleanupViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), dispatchersProvider.get(), documentCleanupFactoryProvider.get());
  }

  public static DocumentCleanupModule_ProvideDocumentCleanupViewModelFactory create(
      DocumentCleanupModule module,
      Provider<DocumentCleanupHostViewModel> baseViewModelProvider,
      Provider<DocumentCleanupStandaloneConfiguration> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider) {
    return new DocumentCleanupModule_ProvideDocumentCleanupViewModelFactory(module, baseViewModelProvider, configurationProvider, dispatchersProvider, documentCleanupFactoryProvider);
  }

  // Static entry that takes already resolved inputs and skips the providers. The module's returned
  // ViewModel goes through checkNotNullFromProvides, which throws a NullPointerException on null.
  public static ViewModel provideDocumentCleanupViewModel(DocumentCleanupModule instance,
      DocumentCleanupHostViewModel baseViewModel,
      DocumentCleanupStandaloneConfiguration configuration, IDispatchersProvider dispatchersProvider,
      IDocumentCleanupFactory documentCleanupFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentCleanupViewModel(baseViewModel, configuration, dispatchersProvider, documentCleanupFactory));
  }
}
