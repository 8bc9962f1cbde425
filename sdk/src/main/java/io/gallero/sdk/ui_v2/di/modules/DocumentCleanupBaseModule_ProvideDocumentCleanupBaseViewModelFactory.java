/*
 * Builds a document-cleanup ViewModel by resolving seven dependencies from their providers and
 * passing them, with the module, to DocumentCleanupBaseModule.provideDocumentCleanupBaseViewModel.
 * Unlike the scanning counterpart, it passes no SavedStateHandle and takes the standalone cleanup
 * configuration as input. Each get() resolves every provider again and calls the module once, and
 * nothing is cached here. A null result from the module is rejected with a NullPointerException.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DocumentCleanupBaseModule_ProvideDocumentCleanupBaseViewModelFactory implements Factory<ViewModel> {
  /**
   * Holds the construction logic. This class only assembles arguments and forwards them.
   */
  private final DocumentCleanupBaseModule module;

  /**
   * Holding providers rather than values defers resolution to each get(), so the factory can be
   * built before any dependency exists.
   */
  private final Provider<DocumentCleanupStandaloneConfiguration> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<DocumentStorage> documentStorageProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<DocumentApi> documentApiProvider;

  /**
   * Stores the module and seven providers without calling them. A null provider would only fail,
   * as a NullPointerException, at the first get().
   */
  public DocumentCleanupBaseModule_ProvideDocumentCleanupBaseViewModelFactory(
      DocumentCleanupBaseModule module,
      Provider<DocumentCleanupStandaloneConfiguration> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<DocumentApi> documentApiProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.documentStorageProvider = documentStorageProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.documentApiProvider = documentApiProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so providers are called in parameter order, starting
    // with configurationProvider and ending with documentApiProvider. If one throws, the remaining
    // providers and the module method are skipped.
    return provideDocumentCleanupBaseViewModel(module, configurationProvider.get(), dispatchersProvider.get(), documentStorageProvider.get(), pageFileStorageProvider.get(), pageStorageSettingsProvider.get(), fileIOProcessorProvider.get(), documentApiProvider.get());
  }

  public static DocumentCleanupBaseModule_ProvideDocumentCleanupBaseViewModelFactory create(
      DocumentCleanupBaseModule module,
      Provider<DocumentCleanupStandaloneConfiguration> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<DocumentApi> documentApiProvider) {
    return new DocumentCleanupBaseModule_ProvideDocumentCleanupBaseViewModelFactory(module, configurationProvider, dispatchersProvider, documentStorageProvider, pageFileStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider, documentApiProvider);
  }

  /**
   * Usable directly by a caller that already holds all seven values. checkNotNullFromProvides
   * throws on a null result and otherwise passes it through.
   */
  public static ViewModel provideDocumentCleanupBaseViewModel(DocumentCleanupBaseModule instance,
      DocumentCleanupStandaloneConfiguration configuration,
      IDispatchersProvider dispatchersProvider, DocumentStorage documentStorage,
      PageFileStorage pageFileStorage, PageStorageSettings pageStorageSettings,
      FileIOProcessor fileIOProcessor, DocumentApi documentApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentCleanupBaseViewModel(configuration, dispatchersProvider, documentStorage, pageFileStorage, pageStorageSettings, fileIOProcessor, documentApi));
  }
}
