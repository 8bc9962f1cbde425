/*
 * Supplies the DocumentDraftExtractor binding from two concrete extractors, a
 * CombinedDocumentDraftExtractor and a MultipleDocumentsDraftExtractor, which
 * GalleroSdkModule.providesDocumentDraftExtractor receives together and turns into a single
 * DocumentDraftExtractor. Unlike the Lazy candidates of the composer factory, both are resolved
 * eagerly: get() calls both providers before the module runs, so each request constructs or
 * fetches both even if the module returns only one of them.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesDocumentDraftExtractorFactory implements Factory<DocumentDraftExtractor> {
  private final GalleroSdkModule module;

  private final Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider;

  private final Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider;

  public GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(GalleroSdkModule module,
      Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider,
      Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    this.module = module;
    this.combinedDocumentDraftExtractorProvider = combinedDocumentDraftExtractorProvider;
    this.multipleDocumentsDraftExtractorProvider = multipleDocumentsDraftExtractorProvider;
  }

  @Override
  public DocumentDraftExtractor get() {
    // Combined is resolved before multiple, matching the module's parameter order; an exception
    // from the first provider stops the second from being called.
    return providesDocumentDraftExtractor(module, combinedDocumentDraftExtractorProvider.get(), multipleDocumentsDraftExtractorProvider.get());
  }

  public static GalleroSdkModule_ProvidesDocumentDraftExtractorFactory create(
      GalleroSdkModule module,
      Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider,
      Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    // Only stores both providers; neither extractor is built until get().
    return new GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(module, combinedDocumentDraftExtractorProvider, multipleDocumentsDraftExtractorProvider);
  }

  public static DocumentDraftExtractor providesDocumentDraftExtractor(GalleroSdkModule instance,
      CombinedDocumentDraftExtractor combinedDocumentDraftExtractor,
      MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor) {
    // A null extractor from the module surfaces as a NullPointerException rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor));
  }
}
