/*
 * Supplies ImageProcessorBitmapBinarizer instances for Dagger: get delegates to newInstance, which
 * builds a fresh binarizer on every call, so nothing is cached.
 */
package io.gallero.sdk.intelligence;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import provider.holder.BinarizerFactoryHolder;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ImageProcessorBitmapBinarizer_Factory implements Factory<ImageProcessorBitmapBinarizer> {
  @Override
  public ImageProcessorBitmapBinarizer get() {
    return newInstance();
  }

  public static ImageProcessorBitmapBinarizer_Factory create() {
    // Returns one shared factory held statically, rather than allocating a factory per create
    // call.
    return BinarizerFactoryHolder.binarizerFactory;
  }

  public static ImageProcessorBitmapBinarizer newInstance() {
    return new ImageProcessorBitmapBinarizer();
  }
}
