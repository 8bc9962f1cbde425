/*
 * Builds a DocumentApi on demand by asking GalleroSdkModule.provideDocumentApi for one, passing it
 * a DocumentStorage, a page-package PageFileStorage and a FileIOProcessor. The constructor or
 * create stores the module and three providers. Each get() then resolves every provider and hands
 * the results to the static provideDocumentApi, which rejects a null return from the module.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroSdkModule_ProvideDocumentApiFactory implements Factory<DocumentApi> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStorage> documentStorageProvider;

  /**
   * This is the io.gallero.sdk.persistence.page PageFileStorage. It is a different type from the
   * legacy PageFileStorage with the same simple name.
   */
  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroSdkModule_ProvideDocumentApiFactory(GalleroSdkModule module,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.documentStorageProvider = documentStorageProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static GalleroSdkModule_ProvideDocumentApiFactory create(GalleroSdkModule module,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    // Same as calling the constructor; it only adds a static entry point.
    return new GalleroSdkModule_ProvideDocumentApiFactory(module, documentStorageProvider, pageFileStorageProvider, fileIOProcessorProvider);
  }

  public static DocumentApi provideDocumentApi(GalleroSdkModule instance,
      DocumentStorage documentStorage, PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // this method either returns a non-null DocumentApi or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentApi(documentStorage, pageFileStorage, fileIOProcessor));
  }

  @Override
  public DocumentApi get() {
    // Java evaluates arguments left to right, so storage, page file storage and file IO are
    // fetched in that order. An exception from any provider stops the call before the module runs,
    // and nothing is kept between calls.
    return provideDocumentApi(module, documentStorageProvider.get(), pageFileStorageProvider.get(), fileIOProcessorProvider.get());
  }
}
