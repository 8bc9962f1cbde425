/*
 * Supplies ImageProcessorBitmapBinarizer objects for Dagger: one stateless factory is shared
 * through create(), and each get() call builds a new binarizer through newInstance(), so no
 * binarizer is kept or reused here.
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
  /**
   * Every call returns the one holder-held factory; sharing it works because it has no fields.
   */
  public static ImageProcessorBitmapBinarizer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImageProcessorBitmapBinarizer newInstance() {
    return new ImageProcessorBitmapBinarizer();
  }

  @Override
  public ImageProcessorBitmapBinarizer get() {
    return newInstance();
  }

  // Lazily created shared factory instance.
  private static final class InstanceHolder {
    private static final ImageProcessorBitmapBinarizer_Factory INSTANCE = new ImageProcessorBitmapBinarizer_Factory();
  }
}
