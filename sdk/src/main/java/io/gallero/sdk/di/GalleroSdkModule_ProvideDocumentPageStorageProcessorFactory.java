/*
 * Produces a DocumentPageStorageProcessor from GalleroSdkModule out of a DocumentPageStorage,
 * PageStorageSettings and a FileIOProcessor. The providers held by an instance are read only when
 * get() runs, so each call fetches its dependencies from them. It hands them to the static method,
 * which asks the module for the processor and refuses a null result. The DocumentPageStorage it
 * asks for is the type SdkStorageModule_ProvideDocumentPageStorageFactory builds.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;

import javax.inject.Provider;

/**
 * The empty ScopeMetadata records no scope, unlike the storage factories, which record
 * javax.inject.Singleton.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroSdkModule_ProvideDocumentPageStorageProcessorFactory implements Factory<DocumentPageStorageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<DocumentPageStorage> documentPageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroSdkModule_ProvideDocumentPageStorageProcessorFactory(GalleroSdkModule module,
      Provider<DocumentPageStorage> documentPageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.documentPageStorageProvider = documentPageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static GalleroSdkModule_ProvideDocumentPageStorageProcessorFactory create(
      GalleroSdkModule module, Provider<DocumentPageStorage> documentPageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideDocumentPageStorageProcessorFactory(module, documentPageStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider);
  }

  /**
   * This static form takes ready-made dependencies instead of providers, so a caller can skip the
   * factory object; the null check still applies.
   */
  public static DocumentPageStorageProcessor provideDocumentPageStorageProcessor(
      GalleroSdkModule instance, DocumentPageStorage documentPageStorage,
      PageStorageSettings pageStorageSettings, FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentPageStorageProcessor(documentPageStorage, pageStorageSettings, fileIOProcessor));
  }

  @Override
  public DocumentPageStorageProcessor get() {
    // Dependencies resolve in the order of the argument list: page storage, then settings, then
    // file IO.
    return provideDocumentPageStorageProcessor(module, documentPageStorageProvider.get(), pageStorageSettingsProvider.get(), fileIOProcessorProvider.get());
  }
}
