/*
 * Supplies the DocumentDraftExtractor binding by giving SdkModule.provideDocumentDraftExtractor
 * both a CombinedDocumentDraftExtractor and a MultipleDocumentsDraftExtractor. The module decides
 * which single DocumentDraftExtractor to return given both. get() resolves the two providers in
 * proxyProvideDocumentDraftExtractor, then provideDocumentDraftExtractor calls the module and
 * rejects null. Both candidates are resolved on every get(), whichever of them the module's result
 * relies on.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import javax.inject.Provider;

public final class DocumentDraftExtractorFactory implements Factory<DocumentDraftExtractor> {
  private final SdkModule module;

  /**
   * Supplies the combined variant, which is passed to the module as its first argument.
   */
  private final Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider;

  private final Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider;

  public DocumentDraftExtractorFactory(SdkModule module,
      Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider,
      Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    this.module = module;
    this.combinedDocumentDraftExtractorProvider = combinedDocumentDraftExtractorProvider;
    this.multipleDocumentsDraftExtractorProvider = multipleDocumentsDraftExtractorProvider;
  }

  /**
   * The combined extractor is fetched first, then the multiple-documents one. An exception from
   * the first means the second is never requested and the module is not called.
   */
  public static DocumentDraftExtractor proxyProvideDocumentDraftExtractor(SdkModule instance,
      Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider,
      Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    return provideDocumentDraftExtractor(instance, combinedDocumentDraftExtractorProvider.get(), multipleDocumentsDraftExtractorProvider.get());
  }

  public static DocumentDraftExtractorFactory create(SdkModule module,
      Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider,
      Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    return new DocumentDraftExtractorFactory(module, combinedDocumentDraftExtractorProvider, multipleDocumentsDraftExtractorProvider);
  }

  public static DocumentDraftExtractor provideDocumentDraftExtractor(SdkModule instance,
      CombinedDocumentDraftExtractor combinedDocumentDraftExtractor,
      MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor) {
    // Throws NullPointerException with this message if the module returns null, so injection sites
    // never receive null.
    return Preconditions.checkNotNull(instance.provideDocumentDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a freshly resolved result each time; nothing is stored.
   */
  @Override
  public DocumentDraftExtractor get() {
    return proxyProvideDocumentDraftExtractor(module, combinedDocumentDraftExtractorProvider, multipleDocumentsDraftExtractorProvider);
  }
}
