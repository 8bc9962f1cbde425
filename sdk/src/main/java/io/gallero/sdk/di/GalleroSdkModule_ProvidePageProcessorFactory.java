/*
 * Supplies the legacy PageProcessor through the module's providePageProcessor, which receives a
 * FileIOProcessor, a PageFileStorage and a document scanner factory. get() resolves those three
 * providers, forwards them with the module to the static helper and returns the null-checked
 * result. Because the binding is unscoped, each get() calls the module again.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidePageProcessorFactory implements Factory<PageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

  // Holds the providers unresolved; they are queried only inside get().
  public GalleroSdkModule_ProvidePageProcessorFactory(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.documentScannerFactoryProvider = documentScannerFactoryProvider;
  }

  @Override
  public PageProcessor get() {
    // The FileIOProcessor is resolved first, then the PageFileStorage, then the scanner factory,
    // matching the parameter order of providePageProcessor.
    return providePageProcessor(module, fileIOProcessorProvider.get(), pageFileStorageProvider.get(), documentScannerFactoryProvider.get());
  }

  public static GalleroSdkModule_ProvidePageProcessorFactory create(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider) {
    return new GalleroSdkModule_ProvidePageProcessorFactory(module, fileIOProcessorProvider, pageFileStorageProvider, documentScannerFactoryProvider);
  }

  // Static form for a caller that already has all three dependencies; it makes the same module
  // call as get().
  public static PageProcessor providePageProcessor(GalleroSdkModule instance,
      FileIOProcessor fileIOProcessor,
      PageFileStorage pageFileStorage,
      IDocumentScannerFactory documentScannerFactory) {
    // NullPointerException is raised here if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.providePageProcessor(fileIOProcessor, pageFileStorage, documentScannerFactory));
  }
}
