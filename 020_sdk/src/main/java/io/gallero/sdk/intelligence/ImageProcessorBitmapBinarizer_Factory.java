/*
 * Supplies ImageProcessorBitmapBinarizer objects through Dagger's Factory interface; the binarizer
 * takes no dependencies, so both get and newInstance just call its no-argument constructor.
 */
package io.gallero.sdk.intelligence;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ImageProcessorBitmapBinarizer_Factory implements Factory<ImageProcessorBitmapBinarizer> {
  @Override
  public ImageProcessorBitmapBinarizer get() {
    // Each get call builds a fresh binarizer, since nothing is cached in this factory.
    return newInstance();
  }

  // Shared singleton factory instance held outside this class
  public static ImageProcessorBitmapBinarizer_Factory create() {
    return ImageProcessorBitmapBinarizerFactoryHolder.INSTANCE;
  }

  public static ImageProcessorBitmapBinarizer newInstance() {
    return new ImageProcessorBitmapBinarizer();
  }
}
