/*
 * Builds ImageProcessorBitmapBinarizer objects for injection. It takes an ImageProcessor from its
 * provider and passes it to the binarizer's constructor. get creates a new binarizer on each call.
 * newInstance does the construction directly for callers that already hold an ImageProcessor.
 */
package io.gallero.sdk.intelligence;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImageProcessorBitmapBinarizer_Factory implements Factory<ImageProcessorBitmapBinarizer> {
  private final Provider<ImageProcessor> imageProcessorProvider;

  public ImageProcessorBitmapBinarizer_Factory(Provider<ImageProcessor> imageProcessorProvider) {
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public ImageProcessorBitmapBinarizer get() {
    // The ImageProcessor is resolved at call time, so each binarizer gets whatever the provider
    // returns at that moment.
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
