/*
 * Builds a document-scanning ViewModel by gathering nine dependencies from their providers and
 * passing them, with the module, to DocumentBaseModule.provideDocumentScanningBaseViewModel. Each
 * get() resolves every provider again and calls the module method once. Because the scope
 * annotation is empty and nothing is cached here, two calls yield two separate results unless the
 * module itself reuses an object. The constructor and create wire providers in the same way. The
 * static provide method lets a caller that already has the values bypass the providers. A null
 * from the module method becomes a NullPointerException instead of being returned.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.SavedStateHandle;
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
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory implements Factory<ViewModel> {
  /**
   * Holds the construction logic. This factory only collects arguments and forwards them to it.
   */
  private final DocumentBaseModule module;

  /**
   * The fields store providers rather than values, so nothing is resolved when the factory is
   * built, and each get() pulls whatever each provider returns at that moment.
   */
  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<DocumentNativeConfiguration> nativeConfigurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<DocumentStorage> documentStorageProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<DocumentApi> documentApiProvider;

  /**
   * Queried last in get(), after the configuration, dispatcher, storage, file and API
   * dependencies.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Stores the module and the nine providers exactly as passed and calls none of them. A null
   * provider is not checked here and would only fail with a NullPointerException when get() calls
   * it.
   */
  public DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory(DocumentBaseModule module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<DocumentApi> documentApiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.documentStorageProvider = documentStorageProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.documentApiProvider = documentApiProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates arguments left to right, so providers are called in parameter order, from
    // configurationProvider to savedStateHandleProvider. If one throws, the later ones are not
    // called and the module method never runs.
    return provideDocumentScanningBaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), dispatchersProvider.get(), documentStorageProvider.get(), pageFileStorageProvider.get(), pageStorageSettingsProvider.get(), fileIOProcessorProvider.get(), documentApiProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor: it takes the same ten arguments in
   * the same order.
   */
  public static DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory create(
      DocumentBaseModule module, Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<DocumentApi> documentApiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, dispatchersProvider, documentStorageProvider, pageFileStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider, documentApiProvider, savedStateHandleProvider);
  }

  public static ViewModel provideDocumentScanningBaseViewModel(DocumentBaseModule instance,
      DocumentScanningFlow configuration, DocumentNativeConfiguration nativeConfiguration,
      IDispatchersProvider dispatchersProvider, DocumentStorage documentStorage,
      PageFileStorage pageFileStorage, PageStorageSettings pageStorageSettings,
      FileIOProcessor fileIOProcessor, DocumentApi documentApi,
      SavedStateHandle savedStateHandle) {
    // The module's return value goes through checkNotNullFromProvides. That call throws
    // NullPointerException on null and otherwise returns the same object unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentScanningBaseViewModel(configuration, nativeConfiguration, dispatchersProvider, documentStorage, pageFileStorage, pageStorageSettings, fileIOProcessor, documentApi, savedStateHandle));
  }
}
