/*
 * Supplies GalleroPDFRenderer instances to a Dagger graph. It holds one Provider per renderer
 * constructor argument and resolves all seven on each get() call. create() builds the factory from
 * the providers, and provideInstance() resolves them and calls the constructor.
 * newGalleroPDFRenderer() builds a renderer straight from values that are already resolved. This
 * factory keeps no instance, so every get() yields a new renderer and asks each provider again,
 * whatever scoping those providers apply.
 */
package io.gallero.sdk.process;

import android.content.Context;

import dagger.internal.Factory;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.persistence.PageFactory;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.cleanup.Cleaner;

import javax.inject.Provider;

/**
 * Builds GalleroPDFRenderer from seven providers. They are only stored and stay unresolved until
 * get() runs, so creating this factory fetches no dependency.
 */
public final class GalleroPDFRenderer_Factory implements Factory<GalleroPDFRenderer> {
  private final Provider<Context> contextProvider;

  private final Provider<DocumentDraftExtractor> documentDraftExtractorProvider;

  private final Provider<PageFactory> pageFactoryProvider;

  private final Provider<DocumentProcessor> documentProcessorProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<Cleaner> cleanerProvider;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroPDFRenderer_Factory(Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider,
      Provider<SapManager> sapManagerProvider) {
    this.contextProvider = contextProvider;
    this.documentDraftExtractorProvider = documentDraftExtractorProvider;
    this.pageFactoryProvider = pageFactoryProvider;
    this.documentProcessorProvider = documentProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.cleanerProvider = cleanerProvider;
    this.sapManagerProvider = sapManagerProvider;
  }

  /**
   * Calls get() on each provider left to right, context first and sapManager last, so an exception
   * from an earlier provider stops the later ones from being resolved. The values are passed by
   * position, so the order must match the renderer's constructor.
   */
  public static GalleroPDFRenderer provideInstance(Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroPDFRenderer(contextProvider.get(), documentDraftExtractorProvider.get(),
        pageFactoryProvider.get(), documentProcessorProvider.get(), pageFileStorageProvider.get(),
        cleanerProvider.get(), sapManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same argument order; it resolves nothing.
   */
  public static GalleroPDFRenderer_Factory create(Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroPDFRenderer_Factory(contextProvider, documentDraftExtractorProvider, pageFactoryProvider, documentProcessorProvider, pageFileStorageProvider, cleanerProvider, sapManagerProvider);
  }

  /**
   * Skips providers entirely, for callers that already hold all seven dependencies.
   */
  public static GalleroPDFRenderer newGalleroPDFRenderer(Context context,
      DocumentDraftExtractor documentDraftExtractor, PageFactory pageFactory,
      DocumentProcessor documentProcessor, PageFileStorage pageFileStorage, Cleaner cleaner,
      SapManager sapManager) {
    return new GalleroPDFRenderer(context, documentDraftExtractor, pageFactory, documentProcessor, pageFileStorage, cleaner, sapManager);
  }

  @Override
  public GalleroPDFRenderer get() {
    // Builds a fresh renderer on every call; none is kept in this factory.
    return provideInstance(contextProvider, documentDraftExtractorProvider, pageFactoryProvider, documentProcessorProvider, pageFileStorageProvider, cleanerProvider, sapManagerProvider);
  }
}
