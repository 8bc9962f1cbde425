/*
 * Builds OcrPdfBitmapBinarizer objects around an ImageProcessor, either pulled from a Provider
 * when get() runs or passed in directly.
 */
package io.gallero.sdk.binarize;

import dagger.internal.Factory;

import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class ImageProcessorHolderFactory implements Factory<OcrPdfBitmapBinarizer> {
  private final Provider<ImageProcessor> imageProcessorProvider;

  public ImageProcessorHolderFactory(Provider<ImageProcessor> imageProcessorProvider) {
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public OcrPdfBitmapBinarizer get() {
    // Every call builds a new binarizer and asks the provider for a processor again; nothing is
    // cached here.
    return createInstance(imageProcessorProvider);
  }

  public static OcrPdfBitmapBinarizer createInstance(Provider<ImageProcessor> imageProcessorProvider) {
    return new OcrPdfBitmapBinarizer(imageProcessorProvider.get());
  }

  public static ImageProcessorHolderFactory create(Provider<ImageProcessor> imageProcessorProvider) {
    return new ImageProcessorHolderFactory(imageProcessorProvider);
  }

  /**
   * Skips the provider for callers that already hold a processor.
   */
  public static OcrPdfBitmapBinarizer createFromProcessor(ImageProcessor imageProcessor) {
    return new OcrPdfBitmapBinarizer(imageProcessor);
  }
}
