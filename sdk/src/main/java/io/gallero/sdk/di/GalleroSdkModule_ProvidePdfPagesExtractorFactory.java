/*
 * Supplies a PdfPagesExtractor by passing a PageFileStorage, FileIOProcessor and Context to the
 * module's providePdfPagesExtractor. get() resolves those providers in that order and returns the
 * module's result once it has passed a null check. No scope is recorded, so each get() repeats the
 * module call.
 */
package io.gallero.sdk.di;

import android.content.Context;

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

  private final Provider<Context> contextProvider;

  // The Context provider comes last here, unlike the PDF images extractor and PDF generator
  // factories, which take it first; create and this constructor share this order.
  public GalleroSdkModule_ProvidePdfPagesExtractorFactory(GalleroSdkModule module,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfPagesExtractor get() {
    // Page storage is resolved before the FileIOProcessor and the Context, matching the static
    // helper's parameters.
    return providePdfPagesExtractor(module, pageFileStorageProvider.get(), fileIOProcessorProvider.get(), contextProvider.get());
  }

  public static GalleroSdkModule_ProvidePdfPagesExtractorFactory create(GalleroSdkModule module,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<Context> contextProvider) {
    return new GalleroSdkModule_ProvidePdfPagesExtractorFactory(module, pageFileStorageProvider, fileIOProcessorProvider,
        contextProvider);
  }

  public static PdfPagesExtractor providePdfPagesExtractor(GalleroSdkModule instance,
      PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePdfPagesExtractor(pageFileStorage, fileIOProcessor, context));
  }
}
