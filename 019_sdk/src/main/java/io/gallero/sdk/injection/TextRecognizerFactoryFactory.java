/*
 * Supplies the TextRecognizerFactory that SdkModule assembles from eight inputs: a SapManager, an
 * OcrPdfRenderer, document, blob and page store strategies, a SimpleComposer, OcrSettings and a
 * BitmapBinarizer. Each input arrives as a Provider kept in a field. get() passes all of them to
 * proxyProvideTextRecognizerFactory, which resolves every one eagerly, and then
 * provideTextRecognizerFactory asks the module and null-checks the result. Unlike
 * TextRecognitionFactory, this class defers none of its inputs.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

public final class TextRecognizerFactoryFactory implements Factory<TextRecognizerFactory> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * The whole renderer is resolved through this provider, while the BitmapBinarizer nested in
   * OcrPdfRenderer arrives separately from its own provider.
   */
  private final Provider<OcrPdfRenderer> pdfRendererProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  private final Provider<OcrSettings> ocrSettingsProvider;

  /**
   * This provider yields whatever is bound to OcrPdfRenderer.BitmapBinarizer, the type that
   * BitmapBinarizerFactory produces by adapting an OcrPdfBitmapBinarizer.
   */
  private final Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider;

  /**
   * All eight provider parameters have distinct types, so mixing up their order in create(), the
   * proxy or get() is caught at compile time rather than at run time.
   */
  public TextRecognizerFactoryFactory(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<OcrSettings> ocrSettingsProvider,
      Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider) {
    // The constructor only keeps references and calls no provider, so creating this factory
    // triggers nothing else in the graph.
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.pdfRendererProvider = pdfRendererProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
    this.ocrSettingsProvider = ocrSettingsProvider;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
  }

  public static TextRecognizerFactory proxyProvideTextRecognizerFactory(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<OcrSettings> ocrSettingsProvider,
      Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider) {
    // All eight providers are resolved here, in parameter order, before the module runs. An
    // exception from any one of them stops the rest, and no factory is built.
    return provideTextRecognizerFactory(
        module,
        sapManagerProvider.get(),
        pdfRendererProvider.get(),
        documentStoreStrategyProvider.get(),
        simpleComposerProvider.get(),
        blobStoreStrategyProvider.get(),
        pageStoreStrategyProvider.get(),
        ocrSettingsProvider.get(),
        bitmapBinarizerProvider.get());
  }

  public static TextRecognizerFactoryFactory create(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<OcrSettings> ocrSettingsProvider,
      Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new TextRecognizerFactoryFactory(module, sapManagerProvider, pdfRendererProvider, documentStoreStrategyProvider, simpleComposerProvider, blobStoreStrategyProvider, pageStoreStrategyProvider, ocrSettingsProvider, bitmapBinarizerProvider);
  }

  public static TextRecognizerFactory provideTextRecognizerFactory(
      SdkModule instance,
      SapManager sapManager,
      OcrPdfRenderer pdfRenderer,
      DocumentStoreStrategy documentStoreStrategy,
      SimpleComposer simpleComposer,
      BlobStoreStrategy blobStoreStrategy,
      PageStoreStrategy pageStoreStrategy,
      OcrSettings ocrSettings,
      OcrPdfRenderer.BitmapBinarizer bitmapBinarizer) {
    // The module receives the resolved values in the same order as the providers. A null return
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTextRecognizerFactory(sapManager, pdfRenderer, documentStoreStrategy, simpleComposer, blobStoreStrategy, pageStoreStrategy, ocrSettings, bitmapBinarizer), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TextRecognizerFactory get() {
    // Each call goes back through the module, and this class keeps no instance between calls.
    return proxyProvideTextRecognizerFactory(module, sapManagerProvider, pdfRendererProvider, documentStoreStrategyProvider, simpleComposerProvider, blobStoreStrategyProvider, pageStoreStrategyProvider, ocrSettingsProvider, bitmapBinarizerProvider);
  }
}
