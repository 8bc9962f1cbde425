/*
 * Constructs ImageProcessorBitmapBinarizer by passing an ImageProcessor, fetched from the provider
 * on each get(), to its constructor. Unlike the module-backed factories, there is no module method
 * and no null check, because newInstance invokes the constructor directly.
 */
package io.gallero.sdk.intelligence;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

@DaggerGenerated
public final class ImageProcessorBitmapBinarizer_Factory implements Factory<ImageProcessorBitmapBinarizer> {
  private final Provider<ImageProcessor> imageProcessorProvider;

  public ImageProcessorBitmapBinarizer_Factory(Provider<ImageProcessor> imageProcessorProvider) {
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public ImageProcessorBitmapBinarizer get() {
    // Every call creates a separate binarizer object.
    return newInstance(imageProcessorProvider.get());
  }

  public static ImageProcessorBitmapBinarizer_Factory create(
      Provider<ImageProcessor> imageProcessorProvider) {
    return new ImageProcessorBitmapBinarizer_Factory(imageProcessorProvider);
  }

  public static ImageProcessorBitmapBinarizer newInstance(ImageProcessor imageProcessor) {
    return new ImageProcessorBitmapBinarizer(imageProcessor);
  }
}
