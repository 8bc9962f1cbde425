/*
 * Holds one eagerly built binarizer factory, which ImageProcessorBitmapBinarizer_Factory.create
 * returns to every caller.
 */
package provider.holder;

import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer_Factory;

public abstract class BinarizerFactoryHolder {
  public static final ImageProcessorBitmapBinarizer_Factory binarizerFactory = new ImageProcessorBitmapBinarizer_Factory();
}
