package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidePdfPagesExtractorFactory implements Factory<PdfPagesExtractor> {
  private final GalleroSdkModule module;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroSdkModule_ProvidePdfPagesExtractorFactory(GalleroSdkModule module,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PdfPagesExtractor get() {
    return providePdfPagesExtractor(module, pageFileStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidePdfPagesExtractorFactory create(GalleroSdkModule module,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidePdfPagesExtractorFactory(module, pageFileStorageProvider, fileIOProcessorProvider);
  }

  public static PdfPagesExtractor providePdfPagesExtractor(GalleroSdkModule instance,
      PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.providePdfPagesExtractor(pageFileStorage, fileIOProcessor));
  }
}
