/*
 * Creates ImageProcessorWrapper objects for Dagger around an ImageProcessor. get resolves the held
 * provider through provideInstance and wraps the result in a new wrapper on every call.
 * newImageProcessorWrapper wraps an ImageProcessor the caller already has, and create only stores
 * the provider for later resolution.
 */
package io.gallero.sdk.language;

import dagger.internal.Factory;

import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class ImageProcessorWrapperFactory implements Factory<ImageProcessorWrapper> {
  private final Provider<ImageProcessor> imageProcessorProvider;

  public ImageProcessorWrapperFactory(Provider<ImageProcessor> imageProcessorProvider) {
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public ImageProcessorWrapper get() {
    return provideInstance(imageProcessorProvider);
  }

  public static ImageProcessorWrapper provideInstance(
      Provider<ImageProcessor> imageProcessorProvider) {
    return new ImageProcessorWrapper(imageProcessorProvider.get());
  }

  public static ImageProcessorWrapperFactory create(
      Provider<ImageProcessor> imageProcessorProvider) {
    return new ImageProcessorWrapperFactory(imageProcessorProvider);
  }

  public static ImageProcessorWrapper newImageProcessorWrapper(ImageProcessor imageProcessor) {
    return new ImageProcessorWrapper(imageProcessor);
  }
}
