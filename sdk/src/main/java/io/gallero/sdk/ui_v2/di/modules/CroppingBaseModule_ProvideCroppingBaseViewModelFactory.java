/*
 * Builds the ViewModel bound by CroppingBaseModule as a Dagger Factory. Its inputs are a cropping
 * configuration, coroutine dispatchers, document storage, a document API, page file storage and a
 * file I/O processor. The constructor and create() store the module and the six providers. get()
 * resolves all six and passes them, with the module, to the static provideCroppingBaseViewModel,
 * which delegates to the module and rejects a null result. Nothing is cached, so each get() yields
 * the module's result for that call.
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
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration;

/**
 * No scope is recorded, which is consistent with get() holding nothing between calls.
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
public final class CroppingBaseModule_ProvideCroppingBaseViewModelFactory implements Factory<ViewModel> {
  // Module that performs the construction; the same instance serves every get().
  private final CroppingBaseModule module;

  private final Provider<CroppingStandaloneConfiguration> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<DocumentStorage> documentStorageProvider;

  private final Provider<DocumentApi> documentApiProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  // Only assigns fields; building this factory queries no provider.
  public CroppingBaseModule_ProvideCroppingBaseViewModelFactory(CroppingBaseModule module,
      Provider<CroppingStandaloneConfiguration> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<DocumentApi> documentApiProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.documentStorageProvider = documentStorageProvider;
    this.documentApiProvider = documentApiProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  // Arguments are evaluated left to right: configuration, dispatchers, document storage, document
  // API, page file storage, file I/O processor. An exception from any provider stops the remaining
  // ones and skips the module call.
  @Override
  public ViewModel get() {
    return provideCroppingBaseViewModel(module, configurationProvider.get(), dispatchersProvider.get(), documentStorageProvider.get(), documentApiProvider.get(), pageFileStorageProvider.get(), fileIOProcessorProvider.get());
  }

  // Equivalent to the constructor; the static way to wire this factory.
  public static CroppingBaseModule_ProvideCroppingBaseViewModelFactory create(
      CroppingBaseModule module,
      Provider<CroppingStandaloneConfiguration> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<DocumentApi> documentApiProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new CroppingBaseModule_ProvideCroppingBaseViewModelFactory(module, configurationProvider, dispatchersProvider, documentStorageProvider, documentApiProvider, pageFileStorageProvider, fileIOProcessorProvider);
  }

  // Accepts resolved values, so a caller that already holds them can build the ViewModel without
  // providers.
  public static ViewModel provideCroppingBaseViewModel(CroppingBaseModule instance,
      CroppingStandaloneConfiguration configuration, IDispatchersProvider dispatchersProvider,
      DocumentStorage documentStorage, DocumentApi documentApi,  PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideCroppingBaseViewModel(configuration, dispatchersProvider, documentStorage, documentApi, pageFileStorage, fileIOProcessor));
  }
}
