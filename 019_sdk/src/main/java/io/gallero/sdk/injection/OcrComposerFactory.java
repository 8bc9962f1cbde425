/*
 * Builds an OcrComposer from six dependencies through SdkModule.provideOcrComposer: a
 * DocumentStoreStrategy, a BlobManager, an OcrPdfRenderer, a SimpleComposer, a SapManager and
 * OcrSettings. The constructor and create only store the module and the six providers. Every get()
 * resolves all six again and calls the module again. The same parameter order runs through the
 * constructor, create, the proxy and the module call.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.process.compose.OcrComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

public final class OcrComposerFactory implements Factory<OcrComposer> {
  private final SdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<BlobManager> blobManagerProvider;

  /**
   * Despite its short name, this provider supplies the OcrPdfRenderer, the OCR-specific renderer
   * type.
   */
  private final Provider<OcrPdfRenderer> pdfRendererProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<OcrSettings> ocrSettingsProvider;

  /**
   * Nothing is validated here. A null module or provider surfaces as a NullPointerException only
   * when get() first reaches it.
   */
  public OcrComposerFactory(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<BlobManager> blobManagerProvider, Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<SapManager> sapManagerProvider, Provider<OcrSettings> ocrSettingsProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.blobManagerProvider = blobManagerProvider;
    this.pdfRendererProvider = pdfRendererProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.ocrSettingsProvider = ocrSettingsProvider;
  }

  @Override
  public OcrComposer get() {
    return proxyProvideOcrComposer(module, documentStoreStrategyProvider, blobManagerProvider, pdfRendererProvider, simpleComposerProvider, sapManagerProvider, ocrSettingsProvider);
  }

  public static OcrComposer proxyProvideOcrComposer(SdkModule instance,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<BlobManager> blobManagerProvider, Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<SapManager> sapManagerProvider, Provider<OcrSettings> ocrSettingsProvider) {
    // Providers are resolved strictly left to right: document strategy, blob manager, renderer,
    // simple composer, SAP manager, then settings. If one throws, the ones after it are never
    // called. For example, a failing renderer provider means the simple composer, SAP manager and
    // settings are not resolved at all.
    return provideOcrComposer(instance, documentStoreStrategyProvider.get(), blobManagerProvider.get(), pdfRendererProvider.get(), simpleComposerProvider.get(), sapManagerProvider.get(), ocrSettingsProvider.get());
  }

  public static OcrComposerFactory create(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<BlobManager> blobManagerProvider, Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<SapManager> sapManagerProvider, Provider<OcrSettings> ocrSettingsProvider) {
    return new OcrComposerFactory(module, documentStoreStrategyProvider, blobManagerProvider, pdfRendererProvider, simpleComposerProvider, sapManagerProvider, ocrSettingsProvider);
  }

  public static OcrComposer provideOcrComposer(SdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, BlobManager blobManager,
      OcrPdfRenderer pdfRenderer, SimpleComposer simpleComposer, SapManager sapManager,
      OcrSettings ocrSettings) {
    // The six parameter types are all distinct. A reorder in the module's signature would
    // therefore fail to compile rather than silently swap dependencies. A null composer from the
    // module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOcrComposer(documentStoreStrategy, blobManager, pdfRenderer, simpleComposer, sapManager, ocrSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
