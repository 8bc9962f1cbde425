/*
 * Turns an OcrPdfBitmapBinarizer into the OcrPdfRenderer.BitmapBinarizer type by handing it to
 * SdkModule.provideBitmapBinarizer. get() pulls the concrete binarizer from its provider, passes
 * it through the module and null-checks what comes back.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.binarize.OcrPdfBitmapBinarizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;

import javax.inject.Provider;

public final class BitmapBinarizerFactory implements Factory<OcrPdfRenderer.BitmapBinarizer> {
  private final SdkModule module;

  private final Provider<OcrPdfBitmapBinarizer> bitmapBinarizerProvider;

  public BitmapBinarizerFactory(
      SdkModule module, Provider<OcrPdfBitmapBinarizer> bitmapBinarizerProvider) {
    this.module = module;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
  }

  public static OcrPdfRenderer.BitmapBinarizer proxyProvideBitmapBinarizer(
      SdkModule instance, Provider<OcrPdfBitmapBinarizer> bitmapBinarizerProvider) {
    // The provider is asked again on every call, so whether the same binarizer comes back depends
    // on how that provider is scoped.
    return provideBitmapBinarizer(instance, bitmapBinarizerProvider.get());
  }

  public static BitmapBinarizerFactory create(
      SdkModule module, Provider<OcrPdfBitmapBinarizer> bitmapBinarizerProvider) {
    return new BitmapBinarizerFactory(module, bitmapBinarizerProvider);
  }

  public static OcrPdfRenderer.BitmapBinarizer provideBitmapBinarizer(
      SdkModule instance, OcrPdfBitmapBinarizer bitmapBinarizer) {
    // A null from the module becomes a NullPointerException here instead of a null dependency
    // reaching the renderer.
    return Preconditions.checkNotNull(instance.provideBitmapBinarizer(bitmapBinarizer), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OcrPdfRenderer.BitmapBinarizer get() {
    return proxyProvideBitmapBinarizer(module, bitmapBinarizerProvider);
  }
}
