/*
 * Supplies a PDFRenderer by calling SdkModule.providePdfRenderer with seven dependencies: an
 * Android Context, a DocumentDraftExtractor, a PageFactory, a DocumentProcessor, a
 * PageFileStorage, a Cleaner and a SapManager. get() goes through proxyProvidePDFRenderer, which
 * resolves each provider, and then providePDFRenderer, which calls the module and rejects a null
 * result. DocumentDraftExtractor, DocumentProcessor and Cleaner are also produced by other
 * factories in this package. When those factories are the providers given, one get() here also
 * runs their resolution.
 */
package io.gallero.sdk.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.persistence.PageFactory;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.process.PDFRenderer;

import javax.inject.Provider;

public final class PDFRendererFactory implements Factory<PDFRenderer> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DocumentDraftExtractor> documentDraftExtractorProvider;

  private final Provider<PageFactory> pageFactoryProvider;

  private final Provider<DocumentProcessor> documentProcessorProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<Cleaner> cleanerProvider;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * Stores the module and the seven providers; nothing is resolved until get().
   */
  public PDFRendererFactory(SdkModule module, Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.documentDraftExtractorProvider = documentDraftExtractorProvider;
    this.pageFactoryProvider = pageFactoryProvider;
    this.documentProcessorProvider = documentProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.cleanerProvider = cleanerProvider;
    this.sapManagerProvider = sapManagerProvider;
  }

  /**
   * Arguments are evaluated left to right, so Context is resolved first and SapManager last. An
   * exception from any provider leaves the later ones and the module uncalled.
   */
  public static PDFRenderer proxyProvidePDFRenderer(SdkModule instance,
      Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider,
      Provider<SapManager> sapManagerProvider) {
    return providePDFRenderer(instance, contextProvider.get(), documentDraftExtractorProvider.get(), pageFactoryProvider.get(), documentProcessorProvider.get(), pageFileStorageProvider.get(), cleanerProvider.get(), sapManagerProvider.get());
  }

  /**
   * Static alternative to the constructor, taking arguments in the same order.
   */
  public static PDFRendererFactory create(SdkModule module, Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider,
      Provider<SapManager> sapManagerProvider) {
    return new PDFRendererFactory(module, contextProvider, documentDraftExtractorProvider, pageFactoryProvider, documentProcessorProvider, pageFileStorageProvider, cleanerProvider, sapManagerProvider);
  }

  /**
   * Delegates to the module method spelled providePdfRenderer. Because its case differs from this
   * method's name, renaming either one requires changing this call.
   */
  public static PDFRenderer providePDFRenderer(SdkModule instance, Context context,
      DocumentDraftExtractor documentDraftExtractor, PageFactory pageFactory,
      DocumentProcessor documentProcessor, PageFileStorage pageFileStorage, Cleaner cleaner,
      SapManager sapManager) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providePdfRenderer(context, documentDraftExtractor, pageFactory, documentProcessor, pageFileStorage, cleaner, sapManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a new renderer through the module on each call; this factory stores none.
   */
  @Override
  public PDFRenderer get() {
    return proxyProvidePDFRenderer(module, contextProvider, documentDraftExtractorProvider, pageFactoryProvider, documentProcessorProvider, pageFileStorageProvider, cleanerProvider, sapManagerProvider);
  }
}
