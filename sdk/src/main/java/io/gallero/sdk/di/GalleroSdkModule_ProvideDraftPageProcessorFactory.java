/*
 * Creates the draft page processor from a file IO processor, the draft page file storage and the
 * document scanner factory, passed with the module to provideDraftPageProcessor. Providers are
 * held from construction and queried in that order on each get; the factory caches nothing, and a
 * null module result raises a NullPointerException.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideDraftPageProcessorFactory implements Factory<DraftPageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  // Same type the draft page file storage factory supplies; that storage itself needs a draft page
  // storage processor, so a processor sits two levels below this one.
  private final Provider<DraftPageFileStorage> draftPageFileStorageProvider;

  // The document scanner factory is also a dependency of the cleaner and of the draft page storage
  // processor, so all three receive this type from their own providers.
  private final Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

  public GalleroSdkModule_ProvideDraftPageProcessorFactory(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DraftPageFileStorage> draftPageFileStorageProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.draftPageFileStorageProvider = draftPageFileStorageProvider;
    this.documentScannerFactoryProvider = documentScannerFactoryProvider;
  }

  @Override
  public DraftPageProcessor get() {
    return provideDraftPageProcessor(module, fileIOProcessorProvider.get(), draftPageFileStorageProvider.get(), documentScannerFactoryProvider.get());
  }

  public static GalleroSdkModule_ProvideDraftPageProcessorFactory create(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DraftPageFileStorage> draftPageFileStorageProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider) {
    return new GalleroSdkModule_ProvideDraftPageProcessorFactory(module, fileIOProcessorProvider, draftPageFileStorageProvider, documentScannerFactoryProvider);
  }

  // Lets a caller build the processor from values it already holds, skipping the providers.
  public static DraftPageProcessor provideDraftPageProcessor(GalleroSdkModule instance,
      FileIOProcessor fileIOProcessor,
      DraftPageFileStorage draftPageFileStorage,
      IDocumentScannerFactory documentScannerFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideDraftPageProcessor(fileIOProcessor, draftPageFileStorage, documentScannerFactory));
  }
}
