/*
 * Supplies an OcrPdfRenderer built by SdkModule.provideOcrPdfRenderer from five dependencies: a
 * Context, the document, page and blob store strategies, and a BitmapBinarizer nested in
 * OcrPdfRenderer itself. The constructor and create keep the module and the five providers
 * unresolved. Each get() resolves every provider afresh and calls the module again, and the
 * factory holds no instance between calls. Any sharing of one renderer is therefore decided by the
 * module or the providers.
 */
package io.gallero.sdk.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

public final class OcrPdfRendererFactory implements Factory<OcrPdfRenderer> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  /**
   * The binarizer type is nested in the very class this factory produces, so the renderer's own
   * helper is supplied separately rather than built inside the module call.
   */
  private final Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider;

  /**
   * Arguments are stored unchecked. A null module or provider fails only at the first get(), as a
   * NullPointerException when it is dereferenced.
   */
  public OcrPdfRendererFactory(SdkModule module, Provider<Context> contextProvider,
                               Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
                               Provider<PageStoreStrategy> pageStoreStrategyProvider,
                               Provider<BlobStoreStrategy> blobStoreStrategyProvider,
                               Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
  }

  @Override
  public OcrPdfRenderer get() {
    // Forwards to the static proxy, so code holding only the module and providers follows the same
    // resolution path.
    return proxyProvideOcrPdfRenderer(module, contextProvider, documentStoreStrategyProvider, pageStoreStrategyProvider, blobStoreStrategyProvider, bitmapBinarizerProvider);
  }

  public static OcrPdfRenderer proxyProvideOcrPdfRenderer(SdkModule instance,
                                                          Provider<Context> contextProvider,
                                                          Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
                                                          Provider<PageStoreStrategy> pageStoreStrategyProvider,
                                                          Provider<BlobStoreStrategy> blobStoreStrategyProvider,
                                                          Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider) {
    // Resolution runs left to right: Context, document strategy, page strategy, blob strategy,
    // then binarizer. An exception from any provider stops the chain, so a failing page-strategy
    // provider leaves the blob strategy and binarizer unrequested.
    return provideOcrPdfRenderer(instance, contextProvider.get(), documentStoreStrategyProvider.get(), pageStoreStrategyProvider.get(), blobStoreStrategyProvider.get(), bitmapBinarizerProvider.get());
  }

  public static OcrPdfRendererFactory create(SdkModule module, Provider<Context> contextProvider,
                                             Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
                                             Provider<PageStoreStrategy> pageStoreStrategyProvider,
                                             Provider<BlobStoreStrategy> blobStoreStrategyProvider,
                                             Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider) {
    return new OcrPdfRendererFactory(module, contextProvider, documentStoreStrategyProvider, pageStoreStrategyProvider, blobStoreStrategyProvider, bitmapBinarizerProvider);
  }

  public static OcrPdfRenderer provideOcrPdfRenderer(SdkModule instance, Context context,
                                                     DocumentStoreStrategy documentStoreStrategy,
                                                     PageStoreStrategy pageStoreStrategy,
                                                     BlobStoreStrategy blobStoreStrategy,
                                                     OcrPdfRenderer.BitmapBinarizer bitmapBinarizer) {
    // All five parameter types differ, so a reordering in the module's signature would be caught
    // at compile time. A null renderer from the module is turned into a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideOcrPdfRenderer(context, documentStoreStrategy, pageStoreStrategy, blobStoreStrategy, bitmapBinarizer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
